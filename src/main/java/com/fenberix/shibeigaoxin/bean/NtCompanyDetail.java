/*
 * Plain record of one company's details: seven String fields such as name, address, presentation
 * and image paths, plus an int company id, each read and written through a bare getter and setter.
 */
package com.fenberix.shibeigaoxin.bean;

public class NtCompanyDetail {

    private String businesslicense;
    /**
     * The accessors are getCompany_addrss and setCompany_addrss, matching this field name as
     * written.
     */
    private String company_addrss;
    /**
     * The only int field; unset, it reads 0, while every String field reads null.
     */
    private int company_id;
    private String company_name;
    private String company_presentation;
    /**
     * coverpath and logopath hold text as given; nothing here checks or builds a path, and each
     * stays null until set.
     */
    private String coverpath;
    private String logopath;
    private String mainbusiness;

    public String getBusinesslicense() {
        return businesslicense;
    }

    public void setBusinesslicense(String businesslicense) {
        this.businesslicense = businesslicense;
    }

    public String getCompany_addrss() {
        return company_addrss;
    }

    public void setCompany_addrss(String company_addrss) {
        this.company_addrss = company_addrss;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_presentation() {
        return company_presentation;
    }

    public void setCompany_presentation(String company_presentation) {
        this.company_presentation = company_presentation;
    }

    public String getCoverpath() {
        return coverpath;
    }

    public void setCoverpath(String coverpath) {
        this.coverpath = coverpath;
    }

    public String getLogopath() {
        return logopath;
    }

    public void setLogopath(String logopath) {
        this.logopath = logopath;
    }

    public String getMainbusiness() {
        return mainbusiness;
    }

    public void setMainbusiness(String mainbusiness) {
        this.mainbusiness = mainbusiness;
    }
}
