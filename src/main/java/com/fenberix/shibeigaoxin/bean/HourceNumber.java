/*
 * Holds a list of HouseNumListBean entries, each with house_number, lat and log Strings plus a
 * selected_state int that has its own getter and setter.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class HourceNumber {

    private List<HouseNumListBean> houseNumList;

    public List<HouseNumListBean> getHouseNumList() {
        return houseNumList;
    }

    public void setHouseNumList(List<HouseNumListBean> houseNumList) {
        this.houseNumList = houseNumList;
    }

    public static class HouseNumListBean {

        private String house_number;
        /**
         * lat and log are Strings with no parsing, so any text set is returned as is.
         */
        private String lat;
        private String log;
        //默认为0，否则为1。
        private int selected_state = 0;

        public String getHouse_number() {
            return house_number;
        }

        public String getLat() {
            return lat;
        }

        public String getLog() {
            return log;
        }
        public int getSelected_state() {
            return selected_state;
        }

        public void setHouse_number(String house_number) {
            this.house_number = house_number;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLog(String log) {
            this.log = log;
        }
        /**
         * Stores any int given, and nothing here limits it to 0 or 1 or changes other entries'
         * selected_state, so any rule about how many entries are selected must be kept by the
         * caller.
         */
        public void setSelected_state(int selected_state) {
            this.selected_state = selected_state;
        }
    }
}
