/*
 * Holds a list of application records, each describing one applied-for service with applicant,
 * company, image, apply time, price and status fields; the classes only store and return values.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class MyThirdApply {
    /**
     * Null until setMyApplylist runs; the getter hands back this same list, so edits made through
     * it are shared.
     */
    private List<MyApplylistBean> myApplylist;

    public List<MyApplylistBean> getMyApplylist() {
        return myApplylist;
    }

    public void setMyApplylist(List<MyApplylistBean> myApplylist) {
        this.myApplylist = myApplylist;
    }

    public static class MyApplylistBean {

        private String apply_time;
        private String applyer_name;
        private String company_name;
        /**
         * id is a String here while service_id is an int, so the two cannot be compared without
         * converting one.
         */
        private String id;
        private String img;
        /**
         * A String, not a boolean, so testing it means comparing text, and an unset value is null.
         */
        private String isfailure;
        /**
         * A whole-number int; unset, it reads 0, the same as a real price of 0.
         */
        private int price;
        private int service_id;
        /**
         * Defaults to 0 when never set, which cannot be told apart from a status of 0.
         */
        private int status;
        private String type_name;

        public String getApply_time() {
            return apply_time;
        }

        public void setApply_time(String apply_time) {
            this.apply_time = apply_time;
        }

        public String getApplyer_name() {
            return applyer_name;
        }

        public void setApplyer_name(String applyer_name) {
            this.applyer_name = applyer_name;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getIsfailure() {
            return isfailure;
        }

        public void setIsfailure(String isfailure) {
            this.isfailure = isfailure;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getService_id() {
            return service_id;
        }

        public void setService_id(int service_id) {
            this.service_id = service_id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }
    }
}
