/*
 * Holds the text fields of one recommended service's detail: image path, company name, intro,
 * contact name, phone and tittle, each a String with a plain getter and setter. No field is
 * checked or defaulted, so any field not set reads as null.
 */
package com.fenberix.shibeigaoxin.bean;

public class RecommendServiceDetail {
    private String imgpath;
    private String company_name;
    private String intro;
    private String contact_name;
    private String phone;
    /**
     * Spelled tittle, and its getter and setter keep that spelling.
     */
    private String tittle;

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTittle() {
        return tittle;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
    }
}
