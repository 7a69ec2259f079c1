/*
 * Lists activity applications as ActivityApplyListBean entries, each with the activity's id, name,
 * address, start time and cover path plus the application's own id, row number, apply time and
 * approval state. Every value is a plain field that is stored and returned as given, with none
 * derived or checked.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

/**
 * 功能：我申请的活动
 */

public class MyActive {

    private List<ActivityApplyListBean> activityApplyList;

    public List<ActivityApplyListBean> getActivityApplyList() {
        return activityApplyList;
    }

    public void setActivityApplyList(List<ActivityApplyListBean> activityApplyList) {
        this.activityApplyList = activityApplyList;
    }

    /**
     * Two separate ids: activity_id, a String, identifies the activity, and id, an int, identifies
     * the application, so a lookup must use the one that matches the record it targets.
     */
    public static class ActivityApplyListBean {
        // 活动编号
        private String activity_id;
        // 活动名
        private String activity_name;
        // 活动状态
        private int activity_status;
        // 活动地址
        private String address;
        // 申请时间
        private String apply_time;
        // 封面路径
        private String coverimgpath;
        // 申请编号
        private int id;
        // 行号
        private int rowid;
        // 活动时间
        private String starttime;
        // 审批状态
        private int status;

        public String getActivity_id() {
            return activity_id;
        }

        public String getActivity_name() {
            return activity_name;
        }

        /**
         * activity_status and status are independent ints; both read 0 until set, so an unset bean
         * cannot be told apart from one whose states really are 0.
         */
        public int getActivity_status() {
            return activity_status;
        }

        public String getAddress() {
            return address;
        }

        public String getApply_time() {
            return apply_time;
        }

        public String getCoverimgpath() {
            return coverimgpath;
        }

        public int getId() {
            return id;
        }

        /**
         * rowid is stored as given; nothing here orders or renumbers the list by it.
         */
        public int getRowid() {
            return rowid;
        }

        public String getStarttime() {
            return starttime;
        }

        public int getStatus() {
            return status;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public void setActivity_name(String activity_name) {
            this.activity_name = activity_name;
        }

        public void setActivity_status(int activity_status) {
            this.activity_status = activity_status;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setApply_time(String apply_time) {
            this.apply_time = apply_time;
        }

        public void setCoverimgpath(String coverimgpath) {
            this.coverimgpath = coverimgpath;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setRowid(int rowid) {
            this.rowid = rowid;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
