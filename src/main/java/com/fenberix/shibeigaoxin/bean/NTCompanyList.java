package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class NTCompanyList {
    private List<CompanyListBean> companyList;

    public List<CompanyListBean> getCompanyList() {
        return companyList;
    }

    public void setCompanyList(List<CompanyListBean> companyList) {
        this.companyList = companyList;
    }

    public static class CompanyListBean {
    }
}
