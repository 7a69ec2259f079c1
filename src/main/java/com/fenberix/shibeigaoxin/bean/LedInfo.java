/*
 * Wraps a single DataListBean record of text fields under one data_list property, with plain
 * accessors and no logic. Every field of the nested class is a String, so start and end times,
 * code and phone are stored and returned as text. No parsing, ordering check or format rule is
 * applied here.
 */
package com.fenberix.shibeigaoxin.bean;

/**
 * LED实体类
 */
public class LedInfo {

    /**
     * Despite the name, this holds one object, not a list; it is null until set, so callers must
     * check it before reading the nested fields.
     */
    private DataListBean data_list;

    public DataListBean getData_list() {
        return data_list;
    }

    public void setData_list(DataListBean data_list) {
        this.data_list = data_list;
    }

    /**
     * Static nested, so it is created independently of any LedInfo; all eight fields default to
     * null.
     */
    public static class DataListBean {

        private String code;
        private String contacts;
        private String endtime;
        private String ledname;
        private String ledsite;
        private String phone;
        private String remark;
        private String starttime;

        public String getCode() {
            return code;
        }

        public String getContacts() {
            return contacts;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getLedname() {
            return ledname;
        }

        public String getLedsite() {
            return ledsite;
        }

        public String getPhone() {
            return phone;
        }

        public String getRemark() {
            return remark;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setLedname(String ledname) {
            this.ledname = ledname;
        }

        public void setLedsite(String ledsite) {
            this.ledsite = ledsite;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }
    }
}
