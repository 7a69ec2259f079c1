/*
 * Holds a list of training sign-up records. Each record puts the applicant (ids, name, sex, phone,
 * company, apply time), the training (id, title, start and end time, status) and the training
 * center (id, name, address, address detail) into one flat class. The classes only store and
 * return values with no checks, so times stay as the Strings they were given and every int field
 * reads 0 until set.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class MyTrainList {

    /**
     * Null until setList is called; getList returns this same list object, so a caller that adds
     * or removes entries changes the list held here.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * The ids apply_custid, apply_id, train_id and traincenter_id are all ints, so an unset id
         * reads 0 and cannot be told from a real id of 0.
         */
        private int apply_custid;
        private int apply_id;
        private String apply_name;
        private String apply_time;
        private String company_name;
        private String imgpath;
        /**
         * Stored as set; nothing here fills it in or keeps it in step with the entry's place in
         * the list.
         */
        private int rownum;
        /**
         * A plain int code with no range check, so any int value is accepted.
         */
        private int sex;
        /**
         * Separate from train_status; the two ints are set and read on their own, and nothing
         * links them.
         */
        private int states;
        private String telephone;
        /**
         * Start and end times are plain Strings, so ordering or comparing them needs parsing, and
         * nothing here checks that the end falls after the start.
         */
        private String train_endtime;
        private int train_id;
        private String train_starttime;
        private int train_status;
        private String train_title;
        private String traincenter_address;
        /**
         * Held beside traincenter_address as a second String; the two are stored independently and
         * neither is built from the other.
         */
        private String traincenter_address_detail;
        private int traincenter_id;
        private String traincenter_name;

        public int getApply_custid() {
            return apply_custid;
        }

        public void setApply_custid(int apply_custid) {
            this.apply_custid = apply_custid;
        }

        public int getApply_id() {
            return apply_id;
        }

        public void setApply_id(int apply_id) {
            this.apply_id = apply_id;
        }

        public String getApply_name() {
            return apply_name;
        }

        public void setApply_name(String apply_name) {
            this.apply_name = apply_name;
        }

        public String getApply_time() {
            return apply_time;
        }

        public void setApply_time(String apply_time) {
            this.apply_time = apply_time;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getImgpath() {
            return imgpath;
        }

        public void setImgpath(String imgpath) {
            this.imgpath = imgpath;
        }

        public int getRownum() {
            return rownum;
        }

        public void setRownum(int rownum) {
            this.rownum = rownum;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getStates() {
            return states;
        }

        public void setStates(int states) {
            this.states = states;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getTrain_endtime() {
            return train_endtime;
        }

        public void setTrain_endtime(String train_endtime) {
            this.train_endtime = train_endtime;
        }

        public int getTrain_id() {
            return train_id;
        }

        public void setTrain_id(int train_id) {
            this.train_id = train_id;
        }

        public String getTrain_starttime() {
            return train_starttime;
        }

        public void setTrain_starttime(String train_starttime) {
            this.train_starttime = train_starttime;
        }

        public int getTrain_status() {
            return train_status;
        }

        public void setTrain_status(int train_status) {
            this.train_status = train_status;
        }

        public String getTrain_title() {
            return train_title;
        }

        public void setTrain_title(String train_title) {
            this.train_title = train_title;
        }

        public String getTraincenter_address() {
            return traincenter_address;
        }

        public void setTraincenter_address(String traincenter_address) {
            this.traincenter_address = traincenter_address;
        }

        public String getTraincenter_address_detail() {
            return traincenter_address_detail;
        }

        public void setTraincenter_address_detail(String traincenter_address_detail) {
            this.traincenter_address_detail = traincenter_address_detail;
        }

        public int getTraincenter_id() {
            return traincenter_id;
        }

        public void setTraincenter_id(int traincenter_id) {
            this.traincenter_id = traincenter_id;
        }

        public String getTraincenter_name() {
            return traincenter_name;
        }

        public void setTraincenter_name(String traincenter_name) {
            this.traincenter_name = traincenter_name;
        }
    }
}
