/*
 * Wraps a single company record under a data field, with getters and setters only. The outer
 * object holds one DataBean. The nested class stores the company fields exactly as set, with no
 * validation or conversion, so a null data field means no record has been stored yet.
 */
package com.fenberix.shibeigaoxin.bean;

public class CompanyAppledDetail {

    /**
     * Null until setData is called, so callers reading company fields must check it first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The company record. company_id is its only int. Every other field except reson is a String,
     * including company_status. CompanyInfo keeps company_status as an int, so moving a status
     * between the two classes needs Integer.parseInt or String.valueOf.
     */
    public static class DataBean {

        private int company_id;
        private String company_name;
        private String company_status;
        private String company_phone;
        private String company_principal;
        private String businesslicense;
        private String mainbusiness;
        private String conmpany_presentation;
        private String coverpath;
        private String logopath;
        private String company_addrss;
        /**
         * Declared as Object, so the class accepts any value, including null. Callers must check
         * its type with instanceof before casting or using it.
         */
        private Object reson;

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

        public String getCompany_status() {
            return company_status;
        }

        public void setCompany_status(String company_status) {
            this.company_status = company_status;
        }

        public String getCompany_phone() {
            return company_phone;
        }

        public void setCompany_phone(String company_phone) {
            this.company_phone = company_phone;
        }

        public String getCompany_principal() {
            return company_principal;
        }

        public void setCompany_principal(String company_principal) {
            this.company_principal = company_principal;
        }

        public String getBusinesslicense() {
            return businesslicense;
        }

        public void setBusinesslicense(String businesslicense) {
            this.businesslicense = businesslicense;
        }

        public String getMainbusiness() {
            return mainbusiness;
        }

        public void setMainbusiness(String mainbusiness) {
            this.mainbusiness = mainbusiness;
        }

        public String getConmpany_presentation() {
            return conmpany_presentation;
        }

        public void setConmpany_presentation(String conmpany_presentation) {
            this.conmpany_presentation = conmpany_presentation;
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

        public String getCompany_addrss() {
            return company_addrss;
        }

        public void setCompany_addrss(String company_addrss) {
            this.company_addrss = company_addrss;
        }

        /**
         * Returns the stored Object as is; no conversion to text happens here.
         */
        public Object getReson() {
            return reson;
        }

        public void setReson(Object reson) {
            this.reson = reson;
        }
    }
}
