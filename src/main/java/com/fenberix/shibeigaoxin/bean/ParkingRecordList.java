/*
 * Holds a page of parking records: a count and a list of ListsBean rows, each a set of string
 * fields. Getters and setters pass values through untouched, so any checking happens where these
 * objects are filled or read.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class ParkingRecordList {
    /**
     * Set independently of lists; nothing makes it equal lists.size(), so the two can differ.
     */
    private int countnum;
    private List<ListsBean> lists;

    public int getCountnum() {
        return countnum;
    }

    public void setCountnum(int countnum) {
        this.countnum = countnum;
    }

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    /**
     * Every field is a String, price and totalParkTime included, so arithmetic on them needs
     * parsing first, and text comparison orders "10" before "9".
     */
    public static class ListsBean {

        private String projectName;
        /**
         * Typeid, Outime and Intime start with a capital letter, unlike the other fields, while
         * their accessors are getTypeid, getOutime and getIntime, so the field name and the
         * property name differ in case.
         */
        private String Typeid;
        private String plateId;
        private String Outime;
        private String parkName;
        private String totalParkTime;
        private String price;
        private String Intime;

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getTypeid() {
            return Typeid;
        }

        public void setTypeid(String Typeid) {
            this.Typeid = Typeid;
        }

        public String getPlateId() {
            return plateId;
        }

        public void setPlateId(String plateId) {
            this.plateId = plateId;
        }

        public String getOutime() {
            return Outime;
        }

        public void setOutime(String Outime) {
            this.Outime = Outime;
        }

        public String getParkName() {
            return parkName;
        }

        public void setParkName(String parkName) {
            this.parkName = parkName;
        }

        public String getTotalParkTime() {
            return totalParkTime;
        }

        public void setTotalParkTime(String totalParkTime) {
            this.totalParkTime = totalParkTime;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getIntime() {
            return Intime;
        }

        public void setIntime(String Intime) {
            this.Intime = Intime;
        }
    }
}
