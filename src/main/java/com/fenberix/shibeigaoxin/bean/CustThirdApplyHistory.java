/*
 * Holds a list of application records, each a flat set of string fields plus one integer status,
 * and has no logic beyond plain getters and setters. The outer object only wraps the list; each
 * record is an ApplylistBean that callers fill through its setters and read back through its
 * getters.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class CustThirdApplyHistory {

    /**
     * Null until setApplylist is called; the getter hands back this same list reference, so edits
     * made through it change what this object holds.
     */
    private List<ApplylistBean> applylist;

    public List<ApplylistBean> getApplylist() {
        return applylist;
    }

    public void setApplylist(List<ApplylistBean> applylist) {
        this.applylist = applylist;
    }

    public static class ApplylistBean {

        private String apply_content;
        private String apply_time;
        private String applyer_name;
        private String applyer_phone;
        private String company_name;
        private String img;
        /**
         * Kept as a String rather than a boolean, so any check on it is a text comparison made by
         * the caller; it stays null when never set.
         */
        private String isfailure;
        private String order_number;
        /**
         * A primitive int, so an unset status reads as 0 and cannot be told apart from an explicit
         * 0.
         */
        private int status;

        public String getApply_content() {
            return apply_content;
        }

        public String getApply_time() {
            return apply_time;
        }

        public String getApplyer_name() {
            return applyer_name;
        }

        public String getApplyer_phone() {
            return applyer_phone;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getImg() {
            return img;
        }

        public String getIsfailure() {
            return isfailure;
        }

        public String getOrder_number() {
            return order_number;
        }

        public int getStatus() {
            return status;
        }

        public void setApply_content(String apply_content) {
            this.apply_content = apply_content;
        }

        public void setApply_time(String apply_time) {
            this.apply_time = apply_time;
        }

        public void setApplyer_name(String applyer_name) {
            this.applyer_name = applyer_name;
        }

        public void setApplyer_phone(String applyer_phone) {
            this.applyer_phone = applyer_phone;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setIsfailure(String isfailure) {
            this.isfailure = isfailure;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
