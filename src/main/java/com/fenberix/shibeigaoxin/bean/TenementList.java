/*
 * Wraps one list of tenement entries, each a nested holder of five String fields for a company's
 * address, name, introduction, phone and photo path. The getters and setters read and write these
 * fields directly, with no checks, and any field never set is null.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class TenementList {

    /**
     * Stored and returned as the same reference, and null until setTenmentlist runs, so callers
     * should guard before they iterate.
     */
    private List<TenmentlistBean> tenmentlist;

    public List<TenmentlistBean> getTenmentlist() {
        return tenmentlist;
    }

    public void setTenmentlist(List<TenmentlistBean> tenmentlist) {
        this.tenmentlist = tenmentlist;
    }

    /**
     * Static nested, so it is built without an outer instance. Every field is a String, and the
     * phone number and photo path are not checked for format.
     */
    public static class TenmentlistBean {

        private String company_address;
        private String company_name;
        private String introduce;
        private String phone_number;
        private String photo_path;

        public String getCompany_address() {
            return company_address;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public String getPhoto_path() {
            return photo_path;
        }

        public void setCompany_address(String company_address) {
            this.company_address = company_address;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setPhone_number(String phone_number) {
            this.phone_number = phone_number;
        }

        public void setPhoto_path(String photo_path) {
            this.photo_path = photo_path;
        }
    }
}
