package com.fenberix.shibeigaoxin.bean;

import java.util.List;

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

    public static class CompanyListBean {
    }

    public static class SearchListBean {
    }
}
