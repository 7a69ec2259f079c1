/*
 * Holds three String fields with plain accessors and no other logic.
 */
package com.fenberix.shibeigaoxin.bean;

/**
 * 用户标签
 */
public class CustBean {

    /**
     * Starts as an empty string instead of null, so getCustid is non-null until setCustid(null) is
     * called; label and telphone start as null.
     */
    private String custid="";
    private String label;
    private String telphone;

    public String getCustid() {
        return custid;
    }

    public String getLabel() {
        return label;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setCustid(String custid) {
        this.custid = custid;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }
}
