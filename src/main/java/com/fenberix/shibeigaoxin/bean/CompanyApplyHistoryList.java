/*
 * Holds a list of application records, each a plain mutable entry with getters and setters. The
 * outer object owns only the list reference, and the nested class stores values exactly as set.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class CompanyApplyHistoryList {

    private List<CompanyApplyListBean> companyApplyList;

    public List<CompanyApplyListBean> getCompanyApplyList() {
        return companyApplyList;
    }

    public void setCompanyApplyList(List<CompanyApplyListBean> companyApplyList) {
        this.companyApplyList = companyApplyList;
    }

    /**
     * One record. rowid and checkstatus are ints, so an unset value reads as 0. custccid, telphone
     * and the other String fields read as null when unset.
     */
    public static class CompanyApplyListBean {
        private int rowid;
        private String custccid;
        /**
         * An int, whereas isactivate is a String, so code that tests both compares one as a number
         * and the other with equals.
         */
        private int checkstatus;
        private String relname;
        private String telphone;
        private String img;
        private String isactivate;

        public int getRowid() {
            return rowid;
        }

        public void setRowid(int rowid) {
            this.rowid = rowid;
        }

        public String getCustccid() {
            return custccid;
        }

        public void setCustccid(String custccid) {
            this.custccid = custccid;
        }

        public int getCheckstatus() {
            return checkstatus;
        }

        public void setCheckstatus(int checkstatus) {
            this.checkstatus = checkstatus;
        }

        public String getRelname() {
            return relname;
        }

        public void setRelname(String relname) {
            this.relname = relname;
        }

        public String getTelphone() {
            return telphone;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getIsactivate() {
            return isactivate;
        }

        public void setIsactivate(String isactivate) {
            this.isactivate = isactivate;
        }
    }
}
