/*
 * Wraps a single guide entry, not a list, whose body holds a view count plus content, creator,
 * title, type text and two timestamps as strings; callers reach every value through
 * getGuidanceInfo first.
 */
package com.fenberix.shibeigaoxin.bean;

//服务指南
public class GuideInfo {

    /**
     * Null until setGuidanceInfo runs, so getGuidanceInfo().getGuidance_title() throws
     * NullPointerException on an unfilled object.
     */
    private GuidanceInfoBean guidanceInfo;

    public GuidanceInfoBean getGuidanceInfo() {
        return guidanceInfo;
    }

    public void setGuidanceInfo(GuidanceInfoBean guidanceInfo) {
        this.guidanceInfo = guidanceInfo;
    }

    public static class GuidanceInfoBean {

        /**
         * An int that reads 0 when unset; nothing here increments it.
         */
        private int browsenum;
        private String guidance_content;
        /**
         * guidance_createtime and publish_time are plain strings; nothing here parses them or
         * checks which comes first.
         */
        private String guidance_createtime;
        private String guidance_creator;
        private String guidance_title;
        private String guidancetype_content;
        private String publish_time;

        public int getBrowsenum() {
            return browsenum;
        }

        public String getGuidance_content() {
            return guidance_content;
        }

        public String getGuidance_createtime() {
            return guidance_createtime;
        }

        public String getGuidance_creator() {
            return guidance_creator;
        }

        public String getGuidance_title() {
            return guidance_title;
        }

        public String getGuidancetype_content() {
            return guidancetype_content;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public void setBrowsenum(int browsenum) {
            this.browsenum = browsenum;
        }

        public void setGuidance_content(String guidance_content) {
            this.guidance_content = guidance_content;
        }

        public void setGuidance_createtime(String guidance_createtime) {
            this.guidance_createtime = guidance_createtime;
        }

        public void setGuidance_creator(String guidance_creator) {
            this.guidance_creator = guidance_creator;
        }

        public void setGuidance_title(String guidance_title) {
            this.guidance_title = guidance_title;
        }

        public void setGuidancetype_content(String guidancetype_content) {
            this.guidancetype_content = guidancetype_content;
        }

        public void setPublish_time(String publish_time) {
            this.publish_time = publish_time;
        }
    }
}
