/*
 * Holds a list of application records, each a DatalistBean of applicant, reviewer, amount and
 * product fields, with plain accessors and no logic. The outer class only wraps the list by
 * reference, and the list is null until set. Identifiers and numbers are typed inconsistently.
 * applyuserid, loansid, loanscompanyid and product_id are int, while checkuserid, orderid,
 * loans_num and loans_money are String. Code that compares or sums them must convert them
 * explicitly.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

/**
 * 混合贷审批列表
 */

public class LoanList {


    private List<DatalistBean> datalist;

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<DatalistBean> datalist) {
        this.datalist = datalist;
    }

    /**
     * Static nested. Every int field defaults to 0 and every String field to null when not set, so
     * by the bean alone a checkstatus or is_delete of 0 cannot be told apart from an unset value.
     */
    public static class DatalistBean {

        private String applyname;
        private String applytime;
        private int applyuserid;
        /**
         * The class attaches no meaning to checkstatus values and checks no range; any int can be
         * stored.
         */
        private int checkstatus;
        private String checktime;
        private String checkuserid;
        private String checkusername;
        /**
         * An int, not a boolean, so any value can be stored here, not only 0 or 1.
         */
        private int is_delete;
        /**
         * Stored as text, while LoansIndex.LoanMapBean keeps loans_money as an int. One cannot be
         * assigned to the other without parsing, and parsing fails on a non-numeric string.
         */
        private String loans_money;
        private String loans_num;
        private int loanscompanyid;
        private int loansid;
        private String module_name;
        private String name;
        private String orderid;
        private String phone;
        private int product_id;
        private String product_name;
        /**
         * Stored as given; nothing here ties rownum to the item's actual position in datalist.
         */
        private int rownum;

        public String getApplyname() {
            return applyname;
        }

        public String getApplytime() {
            return applytime;
        }

        public int getApplyuserid() {
            return applyuserid;
        }

        public int getCheckstatus() {
            return checkstatus;
        }

        public String getChecktime() {
            return checktime;
        }

        public String getCheckuserid() {
            return checkuserid;
        }

        public String getCheckusername() {
            return checkusername;
        }

        public int getIs_delete() {
            return is_delete;
        }

        public String getLoans_money() {
            return loans_money;
        }

        public String getLoans_num() {
            return loans_num;
        }

        public int getLoanscompanyid() {
            return loanscompanyid;
        }

        public int getLoansid() {
            return loansid;
        }

        public String getModule_name() {
            return module_name;
        }

        public String getName() {
            return name;
        }

        public String getOrderid() {
            return orderid;
        }

        public String getPhone() {
            return phone;
        }

        public int getProduct_id() {
            return product_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public int getRownum() {
            return rownum;
        }

        public void setApplyname(String applyname) {
            this.applyname = applyname;
        }

        public void setApplytime(String applytime) {
            this.applytime = applytime;
        }

        public void setApplyuserid(int applyuserid) {
            this.applyuserid = applyuserid;
        }

        public void setCheckstatus(int checkstatus) {
            this.checkstatus = checkstatus;
        }

        public void setChecktime(String checktime) {
            this.checktime = checktime;
        }

        public void setCheckuserid(String checkuserid) {
            this.checkuserid = checkuserid;
        }

        public void setCheckusername(String checkusername) {
            this.checkusername = checkusername;
        }

        public void setIs_delete(int is_delete) {
            this.is_delete = is_delete;
        }

        public void setLoans_money(String loans_money) {
            this.loans_money = loans_money;
        }

        public void setLoans_num(String loans_num) {
            this.loans_num = loans_num;
        }

        public void setLoanscompanyid(int loanscompanyid) {
            this.loanscompanyid = loanscompanyid;
        }

        public void setLoansid(int loansid) {
            this.loansid = loansid;
        }

        public void setModule_name(String module_name) {
            this.module_name = module_name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public void setRownum(int rownum) {
            this.rownum = rownum;
        }
    }
}
