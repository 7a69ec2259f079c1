/*
 * Wraps a list of activity entries under one field, activityList, whose ActivityListBean elements
 * hold per-activity values such as name, cover image path, times, status and price. Both the
 * wrapper and its nested class are plain holders: values go in through setters or reflective JSON
 * mapping and come out through getters unchanged.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class ActivityList {

    /**
     * Stays null until set, so callers iterating getActivityList() must handle null as well as an
     * empty list.
     */
    private List<ActivityListBean> activityList;

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it are seen
     * by everyone holding this wrapper.
     */
    public List<ActivityListBean> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<ActivityListBean> activityList) {
        this.activityList = activityList;
    }

    /**
     * Declared static so it can be created without an enclosing ActivityList, which reflective
     * mappers such as Gson need in order to build list entries on their own.
     */
    public static class ActivityListBean {

        /**
         * activeImgBg, activeType and activeUrl use camelCase while the other fields use
         * snake_case; under name-based mapping each field fills only from a key spelled exactly
         * the same.
         */
        private int activeImgBg;
        private int activeType;
        private String activeUrl;
        private int activity_id;
        private String activity_name;
        private int activity_status;
        private String activity_tag;
        private String address;
        private String coverimgpath;
        private String endtime;
        private int is_free;
        private int is_recommend;
        private String labelnames;
        /**
         * park_id and rowid appear in this entry type but not in ActivityDetail, so a list entry
         * carries them while the detail object does not.
         */
        private int park_id;
        private int price;
        private int rowid;
        private String starttime;
        private int viewcount;


        public int getActiveImgBg() {
            return activeImgBg;
        }

        public int getActiveType() {
            return activeType;
        }

        public String getActiveUrl() {
            return activeUrl;
        }

        public int getActivity_id() {
            return activity_id;
        }

        public String getActivity_name() {
            return activity_name;
        }

        public int getActivity_status() {
            return activity_status;
        }

        public String getActivity_tag() {
            return activity_tag;
        }

        public String getAddress() {
            return address;
        }

        public String getCoverimgpath() {
            return coverimgpath;
        }

        public String getEndtime() {
            return endtime;
        }

        public int getIs_free() {
            return is_free;
        }

        public int getIs_recommend() {
            return is_recommend;
        }

        public String getLabelnames() {
            return labelnames;
        }

        /**
         * Like every int field here, this reads 0 when no value was ever supplied.
         */
        public int getPark_id() {
            return park_id;
        }

        public int getPrice() {
            return price;
        }

        public int getRowid() {
            return rowid;
        }

        public String getStarttime() {
            return starttime;
        }

        public int getViewcount() {
            return viewcount;
        }

        public void setActiveImgBg(int activeImgBg) {
            this.activeImgBg = activeImgBg;
        }

        public void setActiveType(int activeType) {
            this.activeType = activeType;
        }

        public void setActiveUrl(String activeUrl) {
            this.activeUrl = activeUrl;
        }

        public void setActivity_id(int activity_id) {
            this.activity_id = activity_id;
        }

        public void setActivity_name(String activity_name) {
            this.activity_name = activity_name;
        }

        public void setActivity_status(int activity_status) {
            this.activity_status = activity_status;
        }

        public void setActivity_tag(String activity_tag) {
            this.activity_tag = activity_tag;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCoverimgpath(String coverimgpath) {
            this.coverimgpath = coverimgpath;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setIs_free(int is_free) {
            this.is_free = is_free;
        }

        public void setIs_recommend(int is_recommend) {
            this.is_recommend = is_recommend;
        }

        public void setLabelnames(String labelnames) {
            this.labelnames = labelnames;
        }

        public void setPark_id(int park_id) {
            this.park_id = park_id;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setRowid(int rowid) {
            this.rowid = rowid;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public void setViewcount(int viewcount) {
            this.viewcount = viewcount;
        }
    }
}
