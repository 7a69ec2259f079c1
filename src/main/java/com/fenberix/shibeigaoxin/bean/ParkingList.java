/*
 * Holds a parking listing as plain data: one OftenparkingBean, a project id string and a list of
 * DatalistBean entries, each of which can carry its own list of ExitlistBean. No method does more
 * than read or write a single field, so no call order is required and nothing is checked. A new
 * instance has every reference field null and every int or double at zero until a setter runs. The
 * nested types are static, so each can be built and filled on its own without a ParkingList
 * instance.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class ParkingList {

    /**
     * Stays null until setOftenparking is called, so code reading getOftenparking has to handle
     * null.
     */
    private OftenparkingBean oftenparking;
    private String projectid;
    /**
     * The setter stores the caller's list itself and the getter hands back that same reference, so
     * a change made through either side shows in the other; null stays null rather than becoming
     * an empty list.
     */
    private List<DatalistBean> datalist;

    public OftenparkingBean getOftenparking() {
        return oftenparking;
    }

    public void setOftenparking(OftenparkingBean oftenparking) {
        this.oftenparking = oftenparking;
    }

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<DatalistBean> datalist) {
        this.datalist = datalist;
    }

    /**
     * Shares several field names with DatalistBean (parking_lat, parking_log, timestamp, rulepay,
     * surplus) but not all of their types, so the two are not interchangeable and some values need
     * converting when moved between them.
     */
    public static class OftenparkingBean {

        private int company_id_wy;
        private String parking_log;
        private String plateId;
        private String projectid;
        private int parking_id;
        private String rulepay;
        private String memo;
        /**
         * Held as a String here, while DatalistBean keeps parking_lat and parking_log as double; a
         * value copied into DatalistBean has to be parsed first.
         */
        private String parking_lat;
        private String projectname;
        /**
         * A 32-bit int, so only values from Integer.MIN_VALUE to Integer.MAX_VALUE fit;
         * DatalistBean keeps its timestamp as Object instead.
         */
        private int timestamp;
        private String address;
        private int tmpspacecount;
        private int company_id;
        private int spacecount;
        /**
         * Stored exactly as given; nothing ties surplus to spacecount or tmpspacecount, so surplus
         * cannot be relied on to stay at or below spacecount.
         */
        private int surplus;

        public int getCompany_id_wy() {
            return company_id_wy;
        }

        public void setCompany_id_wy(int company_id_wy) {
            this.company_id_wy = company_id_wy;
        }

        public String getParking_log() {
            return parking_log;
        }

        public void setParking_log(String parking_log) {
            this.parking_log = parking_log;
        }

        public String getPlateId() {
            return plateId;
        }

        public void setPlateId(String plateId) {
            this.plateId = plateId;
        }

        public String getProjectid() {
            return projectid;
        }

        public void setProjectid(String projectid) {
            this.projectid = projectid;
        }

        public int getParking_id() {
            return parking_id;
        }

        public void setParking_id(int parking_id) {
            this.parking_id = parking_id;
        }

        public String getRulepay() {
            return rulepay;
        }

        public void setRulepay(String rulepay) {
            this.rulepay = rulepay;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getParking_lat() {
            return parking_lat;
        }

        public void setParking_lat(String parking_lat) {
            this.parking_lat = parking_lat;
        }

        public String getProjectname() {
            return projectname;
        }

        public void setProjectname(String projectname) {
            this.projectname = projectname;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getTmpspacecount() {
            return tmpspacecount;
        }

        public void setTmpspacecount(int tmpspacecount) {
            this.tmpspacecount = tmpspacecount;
        }

        public int getCompany_id() {
            return company_id;
        }

        public void setCompany_id(int company_id) {
            this.company_id = company_id;
        }

        public int getSpacecount() {
            return spacecount;
        }

        public void setSpacecount(int spacecount) {
            this.spacecount = spacecount;
        }

        public int getSurplus() {
            return surplus;
        }

        public void setSurplus(int surplus) {
            this.surplus = surplus;
        }
    }

    /**
     * One entry of the datalist; exitname1 and exitname2 sit beside exitlist, and nothing here
     * keeps the two in step.
     */
    public static class DatalistBean {

        private double parking_lat;
        private String rulepay;
        private String projectid;
        private int parking_id;
        private String distance;
        private String address;
        private double parking_log;
        /**
         * Typed Object, so it may hold a number, a string or null; callers must check the runtime
         * type before casting.
         */
        private Object timestamp;
        private String exitname1;
        private String exitname2;
        private int tmpspacecount;
        private int surplus;
        private String projectname;
        private int spacecount;
        /**
         * Null until setExitlist runs, and no empty list is put in its place, so callers iterating
         * it must check for null first.
         */
        private List<ExitlistBean> exitlist;

        public double getParking_lat() {
            return parking_lat;
        }

        public void setParking_lat(double parking_lat) {
            this.parking_lat = parking_lat;
        }

        public String getRulepay() {
            return rulepay;
        }

        public void setRulepay(String rulepay) {
            this.rulepay = rulepay;
        }

        public String getProjectid() {
            return projectid;
        }

        public void setProjectid(String projectid) {
            this.projectid = projectid;
        }

        public int getParking_id() {
            return parking_id;
        }

        public void setParking_id(int parking_id) {
            this.parking_id = parking_id;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public double getParking_log() {
            return parking_log;
        }

        public void setParking_log(double parking_log) {
            this.parking_log = parking_log;
        }

        public Object getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(Object timestamp) {
            this.timestamp = timestamp;
        }

        public String getExitname1() {
            return exitname1;
        }

        public void setExitname1(String exitname1) {
            this.exitname1 = exitname1;
        }

        public String getExitname2() {
            return exitname2;
        }

        public void setExitname2(String exitname2) {
            this.exitname2 = exitname2;
        }

        public int getTmpspacecount() {
            return tmpspacecount;
        }

        public void setTmpspacecount(int tmpspacecount) {
            this.tmpspacecount = tmpspacecount;
        }

        public int getSurplus() {
            return surplus;
        }

        public void setSurplus(int surplus) {
            this.surplus = surplus;
        }

        public String getProjectname() {
            return projectname;
        }

        public void setProjectname(String projectname) {
            this.projectname = projectname;
        }

        public int getSpacecount() {
            return spacecount;
        }

        public void setSpacecount(int spacecount) {
            this.spacecount = spacecount;
        }

        public List<ExitlistBean> getExitlist() {
            return exitlist;
        }

        public void setExitlist(List<ExitlistBean> exitlist) {
            this.exitlist = exitlist;
        }

        /**
         * A static nested type, so instances need no enclosing DatalistBean; sign is an int that
         * reads 0 when never set.
         */
        public static class ExitlistBean {

            private String exitName;
            private int sign;

            public String getExitName() {
                return exitName;
            }

            public void setExitName(String exitName) {
                this.exitName = exitName;
            }

            public int getSign() {
                return sign;
            }

            public void setSign(int sign) {
                this.sign = sign;
            }
        }
    }
}
