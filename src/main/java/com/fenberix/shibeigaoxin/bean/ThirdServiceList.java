/*
 * Wraps a list of third-service entries, each with a type name, company name, img and id, all
 * Strings. The outer class only stores the list reference it is given, and every field is read and
 * written directly, so an unset field reads as null.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class ThirdServiceList {
    private List<ThirdServiceListBean> thirdServiceList;

    public List<ThirdServiceListBean> getThirdServiceList() {
        return thirdServiceList;
    }

    public void setThirdServiceList(List<ThirdServiceListBean> thirdServiceList) {
        this.thirdServiceList = thirdServiceList;
    }

    public static class ThirdServiceListBean {
        private String type_name;
        private String company_name;
        private String img;
        /**
         * Held as text; nothing here checks that it is present or unique.
         */
        private String id;

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
