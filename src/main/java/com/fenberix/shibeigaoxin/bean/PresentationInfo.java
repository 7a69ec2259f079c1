/*
 * Wraps a single PresentationsInfoBean detail record that holds a title, a content body, a creator
 * name, a publish time and a browse count, each stored and returned as given.
 */
package com.fenberix.shibeigaoxin.bean;

public class PresentationInfo {

    /**
     * Stays null until setPresentationsInfo is called, so code that reads getPresentationsInfo
     * needs a null check before touching the inner fields.
     */
    private PresentationsInfoBean presentationsInfo;

    public PresentationsInfoBean getPresentationsInfo() {
        return presentationsInfo;
    }

    public void setPresentationsInfo(PresentationsInfoBean presentationsInfo) {
        this.presentationsInfo = presentationsInfo;
    }

    public static class PresentationsInfoBean {

        /**
         * Held as an int, so an unset count reads 0. Nothing in this class increments it; it
         * changes only through setBrowsenum.
         */
        private int browsenum;
        /**
         * The content is an opaque string here, and whatever markup or length it carries passes
         * through unchanged.
         */
        private String presentations_content;
        private String presentations_creator;
        private String presentations_title;
        private String publish_time;

        public int getBrowsenum() {
            return browsenum;
        }

        public String getPresentations_content() {
            return presentations_content;
        }

        public String getPresentations_creator() {
            return presentations_creator;
        }

        public String getPresentations_title() {
            return presentations_title;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public void setBrowsenum(int browsenum) {
            this.browsenum = browsenum;
        }

        public void setPresentations_content(String presentations_content) {
            this.presentations_content = presentations_content;
        }

        public void setPresentations_creator(String presentations_creator) {
            this.presentations_creator = presentations_creator;
        }

        public void setPresentations_title(String presentations_title) {
            this.presentations_title = presentations_title;
        }

        public void setPublish_time(String publish_time) {
            this.publish_time = publish_time;
        }
    }
}
