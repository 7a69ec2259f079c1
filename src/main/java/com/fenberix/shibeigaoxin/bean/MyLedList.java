/*
 * Wraps one list of entry records; each entry is a nested static record of six Strings and one
 * int, read and written only through getters and setters with no checks or logic.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class MyLedList {


    /**
     * Null until setData_list runs; getData_list returns this same list object, so changes made
     * through it are seen by every holder.
     */
    private List<DataListBean> data_list;

    public List<DataListBean> getData_list() {
        return data_list;
    }

    public void setData_list(List<DataListBean> data_list) {
        this.data_list = data_list;
    }

    public static class DataListBean {

        private String endtime;
        private String ledname;
        private String ledsite;

        /**
         * The code and starttime fields this pair uses are declared at the bottom of the class;
         * Java lets methods use fields declared later, so that order has no effect.
         */
        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        /**
         * Defaults to 0 when never set, so an unset state reads the same as a state of 0.
         */
        private int state;
        private String usersapplication_id;

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getLedname() {
            return ledname;
        }

        public void setLedname(String ledname) {
            this.ledname = ledname;
        }

        public String getLedsite() {
            return ledsite;
        }

        public void setLedsite(String ledsite) {
            this.ledsite = ledsite;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getUsersapplication_id() {
            return usersapplication_id;
        }

        public void setUsersapplication_id(String usersapplication_id) {
            this.usersapplication_id = usersapplication_id;
        }

        private String code;
        private String starttime;
    }
}
