/*
 * Groups one module record (TModuleTableBean) with a list of product records (TProductTableBean)
 * in a single object. The outer class and both nested classes implement Serializable, so a Loan
 * can be written out through Java serialization together with its module and products, provided
 * the List implementation stored in t_product_table is serializable too. Each class only stores
 * and returns values. Setters keep the given references, getters hand them back unchanged, and
 * nothing checks ranges or nulls.
 */
package com.fenberix.shibeigaoxin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 混合贷企业模块详情
 */

public class Loan implements Serializable {

    /**
     * Null until set, so a Loan that has products but no module record can exist and must be
     * handled by readers.
     */
    private TModuleTableBean T_module_table;
    /**
     * Shared by reference with whatever list the setter received; null until set.
     */
    private List<TProductTableBean> t_product_table;

    public TModuleTableBean getT_module_table() {
        return T_module_table;
    }

    public List<TProductTableBean> getT_product_table() {
        return t_product_table;
    }

    public void setT_module_table(TModuleTableBean T_module_table) {
        this.T_module_table = T_module_table;
    }

    public void setT_product_table(List<TProductTableBean> t_product_table) {
        this.t_product_table = t_product_table;
    }

    public static class TModuleTableBean implements Serializable {

        private String describe;
        private String extend_introduce;
        private String introduce;
        /**
         * Latitude and longitude are separate doubles with no range check, and both default to
         * 0.0, so by the bean alone a stored 0.0 cannot be told apart from an unset coordinate.
         */
        private double latitude;
        private String located;
        private String located_describe;
        private double longitude;
        /**
         * A primitive int, so it reads 0 when never set rather than null.
         */
        private int module_id;
        private String module_name;
        private String phone_number;
        private String photo_path;

        public String getDescribe() {
            return describe;
        }

        public String getExtend_introduce() {
            return extend_introduce;
        }

        public String getIntroduce() {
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

        public void setExtend_introduce(String extend_introduce) {
            this.extend_introduce = extend_introduce;
        }

        public void setIntroduce(String introduce) {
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

    /**
     * product_id is a String here, whereas LoanList.DatalistBean keeps product_id as an int, so
     * comparing ids across the two needs an explicit conversion.
     */
    public static class TProductTableBean implements Serializable {

        /**
         * A double, so a rate such as 0.1 is held only approximately; it defaults to 0.0 when
         * unset.
         */
        private double interest_rate;
        private String product_describe;
        private String product_id;
        private String product_name;

        public double getInterest_rate() {
            return interest_rate;
        }

        public String getProduct_describe() {
            return product_describe;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setInterest_rate(double interest_rate) {
            this.interest_rate = interest_rate;
        }

        public void setProduct_describe(String product_describe) {
            this.product_describe = product_describe;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }
    }
}
