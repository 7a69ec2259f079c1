/*
 * Holds a list of navigation entries, each with a name, an address, two ids, a collapse_state int
 * and a nested list of HourceNumber.HouseNumListBean. Unlike the other fields, those last two get
 * starting values here, so a new entry is usable before any setter runs.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.ArrayList;
import java.util.List;

public class BuildingNaviList {

    /**
     * Null until set; only the entries inside get default values.
     */
    private List<BuildNavigateListBean> buildNavigateList;

    public List<BuildNavigateListBean> getBuildNavigateList() {
        return buildNavigateList;
    }

    public void setBuildNavigateList(List<BuildNavigateListBean> buildNavigateList) {
        this.buildNavigateList = buildNavigateList;
    }

    public static class BuildNavigateListBean {
        /**
         * massif_address : string
         * massif_name : string
         * navigate_id : 1
         * rowid : 1
         * collapse_state : 1
         */

        private String massif_address;
        private String massif_name;
        private int navigate_id;
        private int rowid;
        /**
         * Starts at 0 even though the sample shows 1, so a freshly built entry reads 0 until
         * setCollapse_state changes it.
         */
        private int collapse_state = 0;
        /**
         * Starts as an empty ArrayList, so getHouseNumList returns null only after setHouseNumList
         * is given null; callers can add to it directly.
         */
        private List<HourceNumber.HouseNumListBean> houseNumList = new ArrayList<>();

        public int getCollapse_state() {
            return collapse_state;
        }

        /**
         * Returns the list itself, so items added through it stay in this entry.
         */
        public List<HourceNumber.HouseNumListBean> getHouseNumList() {
            return houseNumList;
        }

        public String getMassif_address() {
            return massif_address;
        }

        public String getMassif_name() {
            return massif_name;
        }

        public int getNavigate_id() {
            return navigate_id;
        }

        public int getRowid() {
            return rowid;
        }

        public void setCollapse_state(int collapse_state) {
            this.collapse_state = collapse_state;
        }

        public void setHouseNumList(List<HourceNumber.HouseNumListBean> houseNumList) {
            this.houseNumList = houseNumList;
        }

        public void setMassif_address(String massif_address) {
            this.massif_address = massif_address;
        }

        public void setMassif_name(String massif_name) {
            this.massif_name = massif_name;
        }

        public void setNavigate_id(int navigate_id) {
            this.navigate_id = navigate_id;
        }

        public void setRowid(int rowid) {
            this.rowid = rowid;
        }
    }
}
