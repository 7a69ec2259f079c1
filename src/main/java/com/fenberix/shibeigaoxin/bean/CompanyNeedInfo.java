/*
 * Holds one record as a flat set of private fields with a getter and a setter each; every method
 * only stores or returns its field. Unlike CompanyNeed and its nested record, this class does not
 * implement Serializable, so it cannot go through Java serialization as it stands. Int fields read
 * 0 and object fields read null until their setter runs.
 */
package com.fenberix.shibeigaoxin.bean;

/**
 * 企业需求内详
 */
public class CompanyNeedInfo {

    /**
     * Typed Object, so a value of any type can be stored; readers must check the runtime type
     * before casting, since a cast to the wrong type throws ClassCastException.
     */
    private Object abstract_text;
    private int clicknum;
    private int company_id;
    private String company_name;
    /**
     * Has no counterpart in CompanyNeed.ServiceDemandListBean, which carries only the contact name
     * and phone.
     */
    private int contact_id;
    private String contact_name;
    private String contact_phone;
    private String content;
    private String createtime;
    private String createusername;
    private int id;
    /**
     * A plain int with no range check; whatever value is set comes back unchanged from getIstop.
     */
    private int istop;
    private int park_id;
    private String park_name;
    /**
     * Typed Object like abstract_text, while the matching field in
     * CompanyNeed.ServiceDemandListBean is a String.
     */
    private Object releasetime;
    private String service_title;
    /**
     * An int here but a String in CompanyNeed.ServiceDemandListBean. type_name is stored
     * separately, and nothing keeps the two fields in step.
     */
    private int type;
    private String type_name;
    private String validtill;

    public Object getAbstract_text() {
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

    public int getContact_id() {
        return contact_id;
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

    public String getCreateusername() {
        return createusername;
    }

    public int getId() {
        return id;
    }

    public int getIstop() {
        return istop;
    }

    public int getPark_id() {
        return park_id;
    }

    public String getPark_name() {
        return park_name;
    }

    public Object getReleasetime() {
        return releasetime;
    }

    public String getService_title() {
        return service_title;
    }

    public int getType() {
        return type;
    }

    public String getType_name() {
        return type_name;
    }

    public String getValidtill() {
        return validtill;
    }

    public void setAbstract_text(Object abstract_text) {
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

    public void setContact_id(int contact_id) {
        this.contact_id = contact_id;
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

    public void setCreateusername(String createusername) {
        this.createusername = createusername;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }

    public void setPark_id(int park_id) {
        this.park_id = park_id;
    }

    public void setPark_name(String park_name) {
        this.park_name = park_name;
    }

    public void setReleasetime(Object releasetime) {
        this.releasetime = releasetime;
    }

    public void setService_title(String service_title) {
        this.service_title = service_title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setValidtill(String validtill) {
        this.validtill = validtill;
    }
}
