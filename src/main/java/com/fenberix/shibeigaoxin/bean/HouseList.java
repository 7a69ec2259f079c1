/*
 * Wraps a list of housing project summaries, each a plain mutable record with getters and setters
 * and no logic. datalist is null until setDatalist is called, and getDatalist returns that same
 * list object rather than a copy.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class HouseList {
    private List<DatalistBean> datalist;

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<DatalistBean> datalist) {
        this.datalist = datalist;
    }

    /**
     * One summary row. Unlike HouseInfo.HouseInfoBean it adds createtime, rownum and
     * rental_houseid, and it has no intro or apply_condition.
     */
    public static class DatalistBean {
        private String address;
        private String coverpath;
        private String createtime;
        private String district;
        private int house_num;
        private String project_name;
        /**
         * Kept as a String, whereas the image and attachment entries in HouseInfo hold
         * rental_houseid as an int, so passing it between the two needs Integer.parseInt or
         * String.valueOf.
         */
        private String rental_houseid;
        /**
         * A plain int with no ordering enforced; it reads 0 if never set.
         */
        private int rownum;
        private int viewcount;

        public String getAddress() {
            return address;
        }

        public String getCoverpath() {
            return coverpath;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getDistrict() {
            return district;
        }

        public int getHouse_num() {
            return house_num;
        }

        public String getProject_name() {
            return project_name;
        }

        public String getRental_houseid() {
            return rental_houseid;
        }

        public int getRownum() {
            return rownum;
        }

        public int getViewcount() {
            return viewcount;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCoverpath(String coverpath) {
            this.coverpath = coverpath;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setHouse_num(int house_num) {
            this.house_num = house_num;
        }

        public void setProject_name(String project_name) {
            this.project_name = project_name;
        }

        public void setRental_houseid(String rental_houseid) {
            this.rental_houseid = rental_houseid;
        }

        public void setRownum(int rownum) {
            this.rownum = rownum;
        }

        public void setViewcount(int viewcount) {
            this.viewcount = viewcount;
        }
    }
}
