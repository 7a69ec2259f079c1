/*
 * Holds a list of news list rows, each with an image path, title, summary, publish time and
 * several int flags and counts; the classes keep values exactly as set and do no sorting or
 * filtering.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class NewsList {

    /**
     * Null until setList runs; getList returns the stored list itself.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String imagespath;
        /**
         * An int, not a boolean, so any int is accepted; unset, it reads 0.
         */
        private int issticky;
        /**
         * Kept as a String, unlike the int new_id in NewsInfo.NewMapBean, so an id taken from a
         * row must be parsed before it can match there.
         */
        private String new_id;
        private String newstitle;
        private int newtype;
        private String publishtime;
        private int readstatus;
        private int scancount;
        private String summary;
        /**
         * Stored on each row rather than on the holder, so every row carries its own value and
         * nothing here keeps the rows' values equal.
         */
        private int totalnumber;

        public String getImagespath() {
            return imagespath;
        }

        public void setImagespath(String imagespath) {
            this.imagespath = imagespath;
        }

        public int getIssticky() {
            return issticky;
        }

        public void setIssticky(int issticky) {
            this.issticky = issticky;
        }

        public String getNew_id() {
            return new_id;
        }

        public void setNew_id(String new_id) {
            this.new_id = new_id;
        }

        public String getNewstitle() {
            return newstitle;
        }

        public void setNewstitle(String newstitle) {
            this.newstitle = newstitle;
        }

        public int getNewtype() {
            return newtype;
        }

        public void setNewtype(int newtype) {
            this.newtype = newtype;
        }

        public String getPublishtime() {
            return publishtime;
        }

        public void setPublishtime(String publishtime) {
            this.publishtime = publishtime;
        }

        public int getReadstatus() {
            return readstatus;
        }

        public void setReadstatus(int readstatus) {
            this.readstatus = readstatus;
        }

        public int getScancount() {
            return scancount;
        }

        public void setScancount(int scancount) {
            this.scancount = scancount;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public int getTotalnumber() {
            return totalnumber;
        }

        public void setTotalnumber(int totalnumber) {
            this.totalnumber = totalnumber;
        }
    }
}
