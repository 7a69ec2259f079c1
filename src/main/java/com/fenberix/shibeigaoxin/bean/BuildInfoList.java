/*
 * Holds a list of short building records, each a flat set of id, name, status text, image, display
 * flag and location; both levels just store and return values with no checks.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

/**
 * 楼盘信息列表
 */

public class BuildInfoList {

    /**
     * Null until setBuildInfoList runs, and the getter returns this same list rather than a copy.
     */
    private List<BuildInfoListBean> buildInfoList;

    public List<BuildInfoListBean> getBuildInfoList() {
        return buildInfoList;
    }

    public void setBuildInfoList(List<BuildInfoListBean> buildInfoList) {
        this.buildInfoList = buildInfoList;
    }

    /**
     * Field names match the keys in the sample comment below, which shows build_id 3 and rowid 1;
     * any int key left unset reads 0 instead.
     */
    public static class BuildInfoListBean {
        /**
         * build_id : 3
         * build_name : string
         * build_state : string
         * images : 12www17763ff62518.jpg
         * is_display : 1
         * project_location : string
         * rowid : 1
         * sale_status : string
         * traffic_config : string
         */

        private int build_id;
        private String build_name;
        private String build_state;
        /**
         * A single String, stored without any path or format check.
         */
        private String images;
        /**
         * An int that is 1 in the sample and 0 when unset; this class stores it and applies no
         * filtering by it.
         */
        private int is_display;
        private String project_location;
        /**
         * rowid is kept apart from build_id; the sample gives 1 and 3, so the two are not the same
         * value.
         */
        private int rowid;
        private String sale_status;
        private String traffic_config;

        public int getBuild_id() {
            return build_id;
        }

        public String getBuild_name() {
            return build_name;
        }

        public String getBuild_state() {
            return build_state;
        }

        public String getImages() {
            return images;
        }

        public int getIs_display() {
            return is_display;
        }

        public String getProject_location() {
            return project_location;
        }

        public int getRowid() {
            return rowid;
        }

        public String getSale_status() {
            return sale_status;
        }

        public String getTraffic_config() {
            return traffic_config;
        }

        public void setBuild_id(int build_id) {
            this.build_id = build_id;
        }

        public void setBuild_name(String build_name) {
            this.build_name = build_name;
        }

        public void setBuild_state(String build_state) {
            this.build_state = build_state;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public void setIs_display(int is_display) {
            this.is_display = is_display;
        }

        public void setProject_location(String project_location) {
            this.project_location = project_location;
        }

        public void setRowid(int rowid) {
            this.rowid = rowid;
        }

        public void setSale_status(String sale_status) {
            this.sale_status = sale_status;
        }

        public void setTraffic_config(String traffic_config) {
            this.traffic_config = traffic_config;
        }
    }
}
