/*
 * Groups two lists: recommend entries, each pairing a module id with a photo path, and module
 * entries with name, description, phone, photo, distance and coordinates. The lists are set
 * separately and nothing here links them. The two entry types share only the field name module_id,
 * which is an int in one and a String in the other.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class Restaurant {

    /**
     * Null until setRecommend is called; the getter returns the stored list itself.
     */
    private List<RecommendBean> recommend;
    private List<TModuleTableBean> t_module_table;

    public List<RecommendBean> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<RecommendBean> recommend) {
        this.recommend = recommend;
    }

    public List<TModuleTableBean> getT_module_table() {
        return t_module_table;
    }

    public void setT_module_table(List<TModuleTableBean> t_module_table) {
        this.t_module_table = t_module_table;
    }

    public static class RecommendBean {

        /**
         * An int here but a String in TModuleTableBean, so matching a recommend entry to a module
         * needs a conversion: Integer.toString(7) equals "7", but "07" would not match.
         */
        private int module_id;
        private String photo_path;

        public int getModule_id() {
            return module_id;
        }

        public void setModule_id(int module_id) {
            this.module_id = module_id;
        }

        public String getPhoto_path() {
            return photo_path;
        }

        public void setPhoto_path(String photo_path) {
            this.photo_path = photo_path;
        }
    }

    public static class TModuleTableBean {

        private String describe;
        /**
         * Distance is text and is not computed from latitude and longitude in this class.
         */
        private String distance;
        /**
         * The coordinates are doubles that read 0.0 when never set, which is also a real location,
         * so unset and zero look the same.
         */
        private double latitude;
        /**
         * Typed as Object, so callers must check its runtime type before casting; it is null when
         * unset.
         */
        private Object located_describe;
        private double longitude;
        private String module_id;
        private String module_name;
        private String phone_number;
        private String photo_path;

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public Object getLocated_describe() {
            return located_describe;
        }

        public void setLocated_describe(Object located_describe) {
            this.located_describe = located_describe;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public String getModule_id() {
            return module_id;
        }

        public void setModule_id(String module_id) {
            this.module_id = module_id;
        }

        public String getModule_name() {
            return module_name;
        }

        public void setModule_name(String module_name) {
            this.module_name = module_name;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public void setPhone_number(String phone_number) {
            this.phone_number = phone_number;
        }

        public String getPhoto_path() {
            return photo_path;
        }

        public void setPhoto_path(String photo_path) {
            this.photo_path = photo_path;
        }
    }
}
