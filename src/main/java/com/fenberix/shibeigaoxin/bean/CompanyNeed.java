/*
 * Carries an int count and a list of nested records between code that fills it through setters and
 * code that reads it through getters. No method does more than store or return a field. Both this
 * class and its nested record type implement Serializable, so an instance and its list can go
 * through Java serialization as long as the chosen List implementation is serializable too. The
 * list is held by reference: setServiceDemandList keeps the caller's list and getServiceDemandList
 * returns that same object, so a change made on either side shows on the other. Until a setter
 * runs, the count reads 0 and the list reads null.
 */
package com.fenberix.shibeigaoxin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 企业需求
 */
public class CompanyNeed implements Serializable {

    /**
     * No check ties this value to the list size; it is stored and returned as given, so it can
     * differ from serviceDemandList.size().
     */
    private int countnum;
    /**
     * Null until setServiceDemandList is called, so readers must check for null before iterating.
     */
    private List<ServiceDemandListBean> serviceDemandList;

    public int getCountnum() {
        return countnum;
    }

    public List<ServiceDemandListBean> getServiceDemandList() {
        return serviceDemandList;
    }

    public void setCountnum(int countnum) {
        this.countnum = countnum;
    }

    public void setServiceDemandList(List<ServiceDemandListBean> serviceDemandList) {
        // Stores the reference itself, not a copy; passing null clears the list for every later
        // reader.
        this.serviceDemandList = serviceDemandList;
    }

    /**
     * Static, so a record can be built without an enclosing CompanyNeed; a non-static inner class
     * would need an outer instance to construct. It also implements Serializable, which Java
     * serialization needs for every element of the list.
     */
    public static class ServiceDemandListBean implements Serializable {

        /**
         * String fields stay null and int fields stay 0 until set, so a record filled from partial
         * input reads back null or 0 for each missing property.
         */
        private String abstract_text;
        private int clicknum;
        private int company_id;
        private String company_name;
        private String contact_name;
        private String contact_phone;
        private String content;
        /**
         * Time-like fields such as createtime, releasetime and validtill are kept as raw Strings;
         * nothing here parses them or checks their format.
         */
        private String createtime;
        private String fixtelphone;
        /**
         * The id, company_id and park_id fields are plain ints with no validation, so any value,
         * including 0 or a negative number, is stored and returned unchanged.
         */
        private int id;
        private String logopath;
        private int park_id;
        private String park_name;
        private String releasetime;
        private int rowid;
        private String service_title;
        private String tel;
        /**
         * Held as a String here, while CompanyNeedInfo keeps its type field as an int, so values
         * copied between the two classes need conversion.
         */
        private String type;
        private String type_name;
        private String validtill;

        public String getAbstract_text() {
            return abstract_text;
        }

        public int getClicknum() {
            return clicknum;
        }

        public int getCompany_id() {
            return company_id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getContact_name() {
            return contact_name;
        }

        public String getContact_phone() {
            return contact_phone;
        }

        public String getContent() {
            return content;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getFixtelphone() {
            return fixtelphone;
        }

        public int getId() {
            return id;
        }

        public String getLogopath() {
            return logopath;
        }

        public int getPark_id() {
            return park_id;
        }

        public String getPark_name() {
            return park_name;
        }

        public String getReleasetime() {
            return releasetime;
        }

        public int getRowid() {
            return rowid;
        }

        public String getService_title() {
            return service_title;
        }

        public String getTel() {
            return tel;
        }

        public String getType() {
            return type;
        }

        public String getType_name() {
            return type_name;
        }

        public String getValidtill() {
            return validtill;
        }

        public void setAbstract_text(String abstract_text) {
            this.abstract_text = abstract_text;
        }

        public void setClicknum(int clicknum) {
            this.clicknum = clicknum;
        }

        public void setCompany_id(int company_id) {
            this.company_id = company_id;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public void setContact_name(String contact_name) {
            this.contact_name = contact_name;
        }

        public void setContact_phone(String contact_phone) {
            this.contact_phone = contact_phone;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setFixtelphone(String fixtelphone) {
            this.fixtelphone = fixtelphone;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLogopath(String logopath) {
            this.logopath = logopath;
        }

        public void setPark_id(int park_id) {
            this.park_id = park_id;
        }

        public void setPark_name(String park_name) {
            this.park_name = park_name;
        }

        public void setReleasetime(String releasetime) {
            this.releasetime = releasetime;
        }

        public void setRowid(int rowid) {
            this.rowid = rowid;
        }

        public void setService_title(String service_title) {
            this.service_title = service_title;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public void setValidtill(String validtill) {
            this.validtill = validtill;
        }
    }
}
