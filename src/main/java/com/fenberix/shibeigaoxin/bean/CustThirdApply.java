/*
 * Wraps one list of application records, each a flat set of String and int fields whose getters
 * and setters only store and return values. The list is null until setApplylist is called and is
 * stored and returned by reference, so changes through either side are shared.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

/**
 * 第三方申请
 */
public class CustThirdApply {

    private List<ApplylistBean> applylist;

    public List<ApplylistBean> getApplylist() {
        return applylist;
    }

    public void setApplylist(List<ApplylistBean> applylist) {
        this.applylist = applylist;
    }

    /**
     * Static nested class, so records can be built without an enclosing CustThirdApply; int fields
     * read 0 and Strings read null until set.
     */
    public static class ApplylistBean {
        private String apply_content;
        /**
         * A raw String; no date parsing or format check happens here.
         */
        private String apply_time;
        private int applyer_id;
        private String applyer_name;
        private String applyer_phone;
        private String company_name;
        /**
         * The id, rowid, applyer_id and service_id fields are independent ints; nothing here links
         * them or checks them for 0 or for duplicates across the list.
         */
        private int id;
        /**
         * Stored as given, with no check on its path or content.
         */
        private String img;
        private String order_number;
        private int rowid;
        private int service_id;

        public String getApply_content() {
            return apply_content;
        }

        public String getApply_time() {
            return apply_time;
        }

        public int getApplyer_id() {
            return applyer_id;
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

        public int getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getOrder_number() {
            return order_number;
        }

        public int getRowid() {
            return rowid;
        }

        public int getService_id() {
            return service_id;
        }

        public void setApply_content(String apply_content) {
            this.apply_content = apply_content;
        }

        public void setApply_time(String apply_time) {
            this.apply_time = apply_time;
        }

        public void setApplyer_id(int applyer_id) {
            this.applyer_id = applyer_id;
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

        public void setId(int id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public void setRowid(int rowid) {
            this.rowid = rowid;
        }

        public void setService_id(int service_id) {
            this.service_id = service_id;
        }
    }
}
