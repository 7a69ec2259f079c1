/*
 * Holds a list of GuidanceListBean records in one wrapper, with plain getters and setters and no
 * logic. Each record holds guidance fields, presentations fields, its own id, two time strings and
 * a title. Nothing here checks, parses or links these values.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class Presentation {

    /**
     * Null until setGuidanceList is called. The getter returns this same list object, so additions
     * or removals made through it change this wrapper's contents.
     */
    private List<GuidanceListBean> guidanceList;

    public List<GuidanceListBean> getGuidanceList() {
        return guidanceList;
    }

    public void setGuidanceList(List<GuidanceListBean> guidanceList) {
        this.guidanceList = guidanceList;
    }

    public static class GuidanceListBean {

        /**
         * Unset int fields read as 0, so a record built without an id cannot be told apart from
         * one whose id really is 0.
         */
        private int guidance_id;
        private String guidance_title;
        private int id;
        private int presentations_id;
        private String presentations_title;
        /**
         * Both time fields are kept as raw strings. No format is enforced, and nothing here
         * compares or parses them.
         */
        private String publish_time;
        private String releasetime;
        private String tittle;

        public int getGuidance_id() {
            return guidance_id;
        }

        public String getGuidance_title() {
            return guidance_title;
        }

        public int getId() {
            return id;
        }

        public int getPresentations_id() {
            return presentations_id;
        }

        public String getPresentations_title() {
            return presentations_title;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public String getReleasetime() {
            return releasetime;
        }

        public String getTittle() {
            return tittle;
        }

        public void setGuidance_id(int guidance_id) {
            this.guidance_id = guidance_id;
        }

        public void setGuidance_title(String guidance_title) {
            this.guidance_title = guidance_title;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPresentations_id(int presentations_id) {
            this.presentations_id = presentations_id;
        }

        public void setPresentations_title(String presentations_title) {
            this.presentations_title = presentations_title;
        }

        public void setPublish_time(String publish_time) {
            this.publish_time = publish_time;
        }

        public void setReleasetime(String releasetime) {
            this.releasetime = releasetime;
        }

        public void setTittle(String tittle) {
            this.tittle = tittle;
        }
    }
}
