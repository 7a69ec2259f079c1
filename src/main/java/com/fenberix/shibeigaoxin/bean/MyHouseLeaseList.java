/*
 * Lists house lease applications as DataListBean entries, each with an application id and time,
 * area, building id and name, applicant nickname, phone and user id, order number, row number and
 * approval state. Values are stored and returned as given, with no checks.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

/**
 * 功能：我申请的房屋租赁
 */

public class MyHouseLeaseList {

    private List<DataListBean> data_list;

    public List<DataListBean> getData_list() {
        return data_list;
    }

    public void setData_list(List<DataListBean> data_list) {
        this.data_list = data_list;
    }

    /**
     * build_id is an int key and build_name its label; nothing here keeps the two consistent.
     */
    public static class DataListBean {
        // 申请编号
        private int apply_id;
        // 申请时间
        private String applytime;
        // 房屋面积
        private String area;
        // 建筑物编号
        private int build_id;
        // 建筑物名
        private String build_name;
        // 昵称
        private String nickname;
        // 订单号
        private Object ordernumber;
        // 行号
        private int rowid;
        // 申请用户ID
        private int saleuserid;
        // 审批状态
        private int status;
        // 用户电话
        private String telphone;

        public int getApply_id() {
            return apply_id;
        }

        public String getApplytime() {
            return applytime;
        }

        /**
         * area is a String, so a size such as "85.5" must be parsed, with Double.parseDouble
         * giving 85.5, before sizes are compared; null or non-numeric text throws.
         */
        public String getArea() {
            return area;
        }

        public int getBuild_id() {
            return build_id;
        }

        public String getBuild_name() {
            return build_name;
        }

        public String getNickname() {
            return nickname;
        }

        /**
         * ordernumber is typed Object, so it may hold a String, a number or null; check it with
         * instanceof before casting.
         */
        public Object getOrdernumber() {
            return ordernumber;
        }

        public int getRowid() {
            return rowid;
        }

        public int getSaleuserid() {
            return saleuserid;
        }

        /**
         * status reads 0 until set and has no range enforced here.
         */
        public int getStatus() {
            return status;
        }

        public String getTelphone() {
            return telphone;
        }

        public void setApply_id(int apply_id) {
            this.apply_id = apply_id;
        }

        public void setApplytime(String applytime) {
            this.applytime = applytime;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setBuild_id(int build_id) {
            this.build_id = build_id;
        }

        public void setBuild_name(String build_name) {
            this.build_name = build_name;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOrdernumber(Object ordernumber) {
            this.ordernumber = ordernumber;
        }

        public void setRowid(int rowid) {
            this.rowid = rowid;
        }

        public void setSaleuserid(int saleuserid) {
            this.saleuserid = saleuserid;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }
    }
}
