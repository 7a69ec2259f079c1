package com.fenberix.shibeigaoxin.bean;

import java.util.List;

/**
 * Holds a companyList whose entries each give a company's id, name, industrial type and logo path.
 * All four are strings, so callers that need company_id as a number must parse it. The list and
 * every field stay null until they are set.
 */
public class NTCompanyList {
    private List<CompanyListBean> companyList;

    public List<CompanyListBean> getCompanyList() {
        return companyList;
    }

    public void setCompanyList(List<CompanyListBean> companyList) {
        this.companyList = companyList;
    }

    public static class CompanyListBean {
        private String industrial_type;
        private String company_name;
        private String logopath;
        private String company_id;

        public String getIndustrial_type() {
            return industrial_type;
        }

        public void setIndustrial_type(String industrial_type) {
            this.industrial_type = industrial_type;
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

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }
    }
}
