/*
 * Holds a list of module records under the field T_module_table; each record stores Strings, two
 * double coordinates, an int id and one Object field, with no checks. Only the record class
 * implements Serializable, so a single record can be serialized on its own while the wrapper
 * cannot.
 */
package com.fenberix.shibeigaoxin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 车辆租赁bean
 */

public class CarRental {
        /**
         * describe : string
         * distance : string
         * expansion_information : string
         * introduce : string
         * latitude : 0
         * located : string
         * located_describe : string
         * longitude : 0
         * module_id : 1
         * module_name : string
         * phone_number : string
         * photo_path : string
         */

        private List<TModuleTableBean> T_module_table;

    /**
     * The sample comment above the field lists the keys of one TModuleTableBean, not of CarRental
     * itself; the getter returns the stored list, which is null until set.
     */
    public List<TModuleTableBean> getT_module_table() {
        return T_module_table;
    }

    /**
     * The parameter name differs from the field only in case, so the plain assignment reaches the
     * field without this.
     */
    public void setT_module_table(List<TModuleTableBean> t_module_table) {
        T_module_table = t_module_table;
    }

    /**
     * Serializable, but writing one out also needs its introduce value to be serializable at run
     * time, because that field is typed Object.
     */
    public static class TModuleTableBean implements Serializable{
            private String describe;
            /**
             * distance is a String, so sorting by it needs a parse; text order puts "10" before
             * "9".
             */
            private String distance;
            private String expansion_information;
            /**
             * Typed Object although the sample shows a string, so it holds whatever is set, and
             * callers must check its type before casting; a wrong cast throws ClassCastException.
             */
            private Object introduce;
            /**
             * latitude and longitude are doubles that read 0.0 until set, the same as the sample,
             * so an unset position looks like 0, 0.
             */
            private double latitude;
            private String located;
            private String located_describe;
            private double longitude;
            private int module_id;
            private String module_name;
            private String phone_number;
            private String photo_path;

            public String getDescribe() {
                return describe;
            }

            public String getDistance() {
                return distance;
            }

            public String getExpansion_information() {
                return expansion_information;
            }

            public Object getIntroduce() {
                return introduce;
            }

            public double getLatitude() {
                return latitude;
            }

            public String getLocated() {
                return located;
            }

            public String getLocated_describe() {
                return located_describe;
            }

            public double getLongitude() {
                return longitude;
            }

            public int getModule_id() {
                return module_id;
            }

            public String getModule_name() {
                return module_name;
            }

            public String getPhone_number() {
                return phone_number;
            }

            public String getPhoto_path() {
                return photo_path;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public void setExpansion_information(String expansion_information) {
                this.expansion_information = expansion_information;
            }

            public void setIntroduce(Object introduce) {
                this.introduce = introduce;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public void setLocated(String located) {
                this.located = located;
            }

            public void setLocated_describe(String located_describe) {
                this.located_describe = located_describe;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public void setModule_id(int module_id) {
                this.module_id = module_id;
            }

            public void setModule_name(String module_name) {
                this.module_name = module_name;
            }

            public void setPhone_number(String phone_number) {
                this.phone_number = phone_number;
            }

            public void setPhoto_path(String photo_path) {
                this.photo_path = photo_path;
            }
        }
}
