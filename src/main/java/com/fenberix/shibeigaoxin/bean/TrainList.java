/*
 * Wraps datalist, a list of training entries. Each entry holds an id, an image path, a title,
 * start and end times, an address and an int train_status. Times stay as the Strings they were set
 * with; nothing here parses them or checks that the start comes before the end.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class TrainList {
    /**
     * Null until setDatalist is called; the getter hands back that same list, not a copy.
     */
    private List<DatalistBean> datalist;

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<DatalistBean> datalist) {
        this.datalist = datalist;
    }

    public static class DatalistBean {
        private String train_id;
        private String imgpath;
        private String train_title;
        /**
         * Stored as given, as a String, with no format imposed here.
         */
        private String train_starttime;
        private String train_endtime;
        private String address;
        /**
         * Defaults to 0 when never set, the same value an explicit 0 would give.
         */
        private int train_status;

        public String getTrain_id() {
            return train_id;
        }

        public void setTrain_id(String train_id) {
            this.train_id = train_id;
        }

        public String getImgpath() {
            return imgpath;
        }

        public void setImgpath(String imgpath) {
            this.imgpath = imgpath;
        }

        public String getTrain_title() {
            return train_title;
        }

        public void setTrain_title(String train_title) {
            this.train_title = train_title;
        }

        public String getTrain_starttime() {
            return train_starttime;
        }

        public void setTrain_starttime(String train_starttime) {
            this.train_starttime = train_starttime;
        }

        public String getTrain_endtime() {
            return train_endtime;
        }

        public void setTrain_endtime(String train_endtime) {
            this.train_endtime = train_endtime;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getTrain_status() {
            return train_status;
        }

        public void setTrain_status(int train_status) {
            this.train_status = train_status;
        }
    }
}
