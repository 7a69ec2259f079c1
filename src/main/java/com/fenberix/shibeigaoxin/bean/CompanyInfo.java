/*
 * A flat company record with no nested types, holding ids, text fields and paths exactly as they
 * are set. Unlike the nested company records elsewhere in this package, it keeps company_status as
 * an int, so an unset status reads as 0 rather than null.
 */
package com.fenberix.shibeigaoxin.bean;

public class CompanyInfo {

    /**
     * company_id and company_status are the only ints; the other fields are Strings that read as
     * null when unset.
     */
    private int company_id;
    private String company_name;
    /**
     * An int here, while CompanyAppledDetail.DataBean and CompanyInfoShare store company_status as
     * a String. A value moved between them needs Integer.parseInt or String.valueOf.
     */
    private int company_status;
    private String company_addrss;
    private String productinfo;
    /**
     * Stored as given; nothing here checks that it is a valid path or loads anything from it.
     */
    private String qrcodepath;
    private String company_principal;
    private String mainbusiness;
    private String coverpath;
    private String conmpany_presentation;
    private String company_phone;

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

    public int getCompany_status() {
        return company_status;
    }

    public void setCompany_status(int company_status) {
        this.company_status = company_status;
    }

    public String getCompany_addrss() {
        return company_addrss;
    }

    public void setCompany_addrss(String company_addrss) {
        this.company_addrss = company_addrss;
    }

    public String getProductinfo() {
        return productinfo;
    }

    public void setProductinfo(String productinfo) {
        this.productinfo = productinfo;
    }

    public String getQrcodepath() {
        return qrcodepath;
    }

    public void setQrcodepath(String qrcodepath) {
        this.qrcodepath = qrcodepath;
    }

    public String getCompany_principal() {
        return company_principal;
    }

    public void setCompany_principal(String company_principal) {
        this.company_principal = company_principal;
    }

    public String getMainbusiness() {
        return mainbusiness;
    }

    public void setMainbusiness(String mainbusiness) {
        this.mainbusiness = mainbusiness;
    }

    public String getCoverpath() {
        return coverpath;
    }

    public void setCoverpath(String coverpath) {
        this.coverpath = coverpath;
    }

    public String getConmpany_presentation() {
        return conmpany_presentation;
    }

    public void setConmpany_presentation(String conmpany_presentation) {
        this.conmpany_presentation = conmpany_presentation;
    }

    public String getCompany_phone() {
        return company_phone;
    }

    public void setCompany_phone(String company_phone) {
        this.company_phone = company_phone;
    }
}
