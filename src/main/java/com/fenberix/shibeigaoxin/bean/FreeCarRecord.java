/*
 * Wraps a list of records, each giving who created it and when, a date, a plate, the project it
 * belongs to and a row number; the beans only store and return these values.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class FreeCarRecord {


    /**
     * Null until setDatalist runs; getDatalist returns the stored list, not a copy.
     */
    private List<DatalistBean> datalist;

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<DatalistBean> datalist) {
        this.datalist = datalist;
    }

    public static class DatalistBean {

        /**
         * createtime and freedate are plain strings; parsing and comparing them as dates is up to
         * the caller.
         */
        private String createtime;
        /**
         * custid is text while projectid and parking_free_id are ints, so lookups that mix them
         * need a conversion on one side.
         */
        private String custid;
        private String freedate;
        private String nickname;
        private int parking_free_id;
        private String plateid;
        private int projectid;
        private String projectname;
        /**
         * An int unrelated to the record's index in datalist; nothing here checks that rownum
         * values are unique or in order.
         */
        private int rownum;

        public String getCreatetime() {
            return createtime;
        }

        public String getCustid() {
            return custid;
        }

        public String getFreedate() {
            return freedate;
        }

        public String getNickname() {
            return nickname;
        }

        public int getParking_free_id() {
            return parking_free_id;
        }

        public String getPlateid() {
            return plateid;
        }

        public int getProjectid() {
            return projectid;
        }

        public String getProjectname() {
            return projectname;
        }

        public int getRownum() {
            return rownum;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setCustid(String custid) {
            this.custid = custid;
        }

        public void setFreedate(String freedate) {
            this.freedate = freedate;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setParking_free_id(int parking_free_id) {
            this.parking_free_id = parking_free_id;
        }

        public void setPlateid(String plateid) {
            this.plateid = plateid;
        }

        public void setProjectid(int projectid) {
            this.projectid = projectid;
        }

        public void setProjectname(String projectname) {
            this.projectname = projectname;
        }

        public void setRownum(int rownum) {
            this.rownum = rownum;
        }
    }
}
