/*
 * Holds a list of company entries, each a plain mutable record whose fields are all Strings.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class CompanyList {

    /**
     * Null until setCompanyList is called; the list is returned by reference.
     */
    private List<CompanyListBean> companyList;

    public List<CompanyListBean> getCompanyList() {
        return companyList;
    }

    public void setCompanyList(List<CompanyListBean> companyList) {
        this.companyList = companyList;
    }

    /**
     * Every field, including companyid and isdefault, is a String that reads as null when unset.
     * Callers compare these fields with equals and must parse companyid when they need an int id,
     * so Integer.parseInt("12") gives 12.
     */
    public static class CompanyListBean {
        private String isdefault;
        private String nickname;
        private String companyid;
        private String company_name;
        private String logopath;

        public String getIsdefault() {
            return isdefault;
        }

        public void setIsdefault(String isdefault) {
            this.isdefault = isdefault;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getCompanyid() {
            return companyid;
        }

        public void setCompanyid(String companyid) {
            this.companyid = companyid;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getLogopath() {
            return logopath;
        }

        public void setLogopath(String logopath) {
            this.logopath = logopath;
        }
    }
}
