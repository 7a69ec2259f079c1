/*
 * Wraps a single training application record in one DataBean that holds applicant, training and
 * training-center fields. Both the outer class and DataBean implement Serializable, and every
 * field is an int or a String, so default Java serialization covers the whole object. Access is
 * through plain getters and setters with no validation. Unset ints read as 0 and unset Strings as
 * null.
 */
package com.fenberix.shibeigaoxin.bean;

import java.io.Serializable;

/**
 * Serializable at the outer level as well, so a TrainDetail carrying its DataBean can be
 * serialized as one object.
 */
public class TrainDetail implements Serializable{

    /**
     * Null until setData runs, so getData().getTrain_id() throws NullPointerException on a fresh
     * instance.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested and Serializable; its int and String fields need no custom serialization code.
     */
    public static class DataBean implements Serializable{
        /**
         * An int id beside apply_id; both default to 0 and nothing here links them.
         */
        private int apply_custid;
        private int apply_id;
        /**
         * Free text set and read unchanged, with no trimming or length limit.
         */
        private String apply_name;
        private String apply_time;
        private String company_name;
        /**
         * 图片
         */
        private String imgpath;
//        序号
        private int rownum;
//        性别
        private int sex;
//        申请状态
        private int states;
        /**
         * Stored as a String, which keeps leading zeros and a "+" that an int would drop.
         */
        private String telephone;
//        报名截止时间
        private String train_apply_endtime;
//        培训结束时间
        private String train_endtime;
//        培训ID
        private int train_id;
//        培训开始时间
        private String train_starttime;
//        学习状态
        private int train_status;
//        培训标题
        private String train_title;
//        培训中心地址
        private String traincenter_address;
//        培训中心地址详情
        private String traincenter_address_detail;
//        培训中心ID
        private int traincenter_id;
//        培训中心名称
        private String traincenter_name;

        public int getApply_custid() {
            return apply_custid;
        }

        public int getApply_id() {
            return apply_id;
        }

        public String getApply_name() {
            return apply_name;
        }

        public String getApply_time() {
            return apply_time;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getImgpath() {
            return imgpath;
        }

        public int getRownum() {
            return rownum;
        }

        public int getSex() {
            return sex;
        }

        public int getStates() {
            return states;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getTrain_apply_endtime() {
            return train_apply_endtime;
        }

        public String getTrain_endtime() {
            return train_endtime;
        }

        public int getTrain_id() {
            return train_id;
        }

        public String getTrain_starttime() {
            return train_starttime;
        }

        public int getTrain_status() {
            return train_status;
        }

        public String getTrain_title() {
            return train_title;
        }

        public String getTraincenter_address() {
            return traincenter_address;
        }

        public String getTraincenter_address_detail() {
            return traincenter_address_detail;
        }

        public int getTraincenter_id() {
            return traincenter_id;
        }

        public String getTraincenter_name() {
            return traincenter_name;
        }

        public void setApply_custid(int apply_custid) {
            this.apply_custid = apply_custid;
        }

        public void setApply_id(int apply_id) {
            this.apply_id = apply_id;
        }

        public void setApply_name(String apply_name) {
            this.apply_name = apply_name;
        }

        public void setApply_time(String apply_time) {
            this.apply_time = apply_time;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public void setImgpath(String imgpath) {
            this.imgpath = imgpath;
        }

        public void setRownum(int rownum) {
            this.rownum = rownum;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setStates(int states) {
            this.states = states;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public void setTrain_apply_endtime(String train_apply_endtime) {
            this.train_apply_endtime = train_apply_endtime;
        }

        public void setTrain_endtime(String train_endtime) {
            this.train_endtime = train_endtime;
        }

        public void setTrain_id(int train_id) {
            this.train_id = train_id;
        }

        public void setTrain_starttime(String train_starttime) {
            this.train_starttime = train_starttime;
        }

        public void setTrain_status(int train_status) {
            this.train_status = train_status;
        }

        public void setTrain_title(String train_title) {
            this.train_title = train_title;
        }

        public void setTraincenter_address(String traincenter_address) {
            this.traincenter_address = traincenter_address;
        }

        public void setTraincenter_address_detail(String traincenter_address_detail) {
            this.traincenter_address_detail = traincenter_address_detail;
        }

        public void setTraincenter_id(int traincenter_id) {
            this.traincenter_id = traincenter_id;
        }

        public void setTraincenter_name(String traincenter_name) {
            this.traincenter_name = traincenter_name;
        }
    }
}
