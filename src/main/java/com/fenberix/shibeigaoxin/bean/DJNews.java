/*
 * Wraps a list of news entries, each holding an abstract, a top flag, an image address, a push
 * time, a title and a link, all as plain strings with getters and setters.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class DJNews {


    /**
     * Null until setData runs; getData returns the stored list itself rather than a copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The fields keep upper-case names and each getter and setter mirrors them exactly, so
         * renaming a field means renaming its accessor pair as well.
         */
        private String ABSTRACT;
        /**
         * The top flag is text, not a boolean, so any test on it is a string comparison done by
         * the caller.
         */
        private String ISTOP;
        private String MAINIMAGE_URL;
        private String PUSHTIME;
        private String TITLE;
        private String URL;

        public String getABSTRACT() {
            return ABSTRACT;
        }

        public String getISTOP() {
            return ISTOP;
        }

        public String getMAINIMAGE_URL() {
            return MAINIMAGE_URL;
        }

        public String getPUSHTIME() {
            return PUSHTIME;
        }

        public String getTITLE() {
            return TITLE;
        }

        public String getURL() {
            return URL;
        }

        public void setABSTRACT(String ABSTRACT) {
            this.ABSTRACT = ABSTRACT;
        }

        public void setISTOP(String ISTOP) {
            this.ISTOP = ISTOP;
        }

        public void setMAINIMAGE_URL(String MAINIMAGE_URL) {
            this.MAINIMAGE_URL = MAINIMAGE_URL;
        }

        public void setPUSHTIME(String PUSHTIME) {
            this.PUSHTIME = PUSHTIME;
        }

        public void setTITLE(String TITLE) {
            this.TITLE = TITLE;
        }

        public void setURL(String URL) {
            this.URL = URL;
        }
    }
}
