package com.fenberix.shibeigaoxin.bean;

import java.util.List;

/**
 * Carries two lists, searchList and companyList, whose entries each hold only a company_name. The
 * two entry types are separate classes of the same shape, so entries of one list can't go into the
 * other without being copied. Both lists stay null until they are set.
 */
public class ConcernCompanyList {
    private List<SearchListBean> searchList;
    private List<CompanyListBean> companyList;

    public List<SearchListBean> getSearchList() {
        return searchList;
    }

    public void setSearchList(List<SearchListBean> searchList) {
        this.searchList = searchList;
    }

    public List<CompanyListBean> getCompanyList() {
        return companyList;
    }

    public void setCompanyList(List<CompanyListBean> companyList) {
        this.companyList = companyList;
    }

    /**
     * Has the same single field as SearchListBean, yet the two types are not interchangeable.
     */
    public static class CompanyListBean {
        private String company_name;

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }
    }

    public static class SearchListBean {
        private String company_name;

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }
    }
}
