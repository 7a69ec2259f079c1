/*
 * Holds thirteen values for one order record, each in a private field that is read or replaced
 * through a matching get/set pair with no checks or conversion. The three int fields (integration,
 * orderid, state) start at 0, and the ten String fields start as null until a setter runs.
 */
package com.fenberix.shibeigaoxin.bean;

public class OrderDetail {

    private String exchangecode;
    private int integration;
    private String merchantname;
    private int orderid;
    private String productdetail;
    private String productintro;
    private String productname;
    private String rangeoraddress;
    /**
     * state is a plain int with no defined or checked set of values, so any int a caller sets is
     * kept, and an object never given a state reports 0.
     */
    private int state;
    /**
     * Both validity dates are raw Strings; nothing parses them or checks that validitystartdate
     * comes before validityenddate, so comparison and formatting are left to the reader.
     */
    private String validityenddate;
    private String validitystartdate;
    /**
     * detailimg and producttype are declared after the others but follow the same rule: null until
     * their setters are called.
     */
    private String detailimg;
    private String producttype;

    public String getDetailimg() {
        return detailimg;
    }

    public String getExchangecode() {
        return exchangecode;
    }

    public int getIntegration() {
        return integration;
    }

    public String getMerchantname() {
        return merchantname;
    }

    public int getOrderid() {
        return orderid;
    }

    public String getProductdetail() {
        return productdetail;
    }

    public String getProductintro() {
        return productintro;
    }

    public String getProductname() {
        return productname;
    }

    public String getProducttype() {
        return producttype;
    }

    public String getRangeoraddress() {
        return rangeoraddress;
    }

    public int getState() {
        return state;
    }

    public String getValidityenddate() {
        return validityenddate;
    }

    public String getValiditystartdate() {
        return validitystartdate;
    }

    public void setDetailimg(String detailimg) {
        this.detailimg = detailimg;
    }

    public void setExchangecode(String exchangecode) {
        this.exchangecode = exchangecode;
    }

    public void setIntegration(int integration) {
        this.integration = integration;
    }

    public void setMerchantname(String merchantname) {
        this.merchantname = merchantname;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public void setProductdetail(String productdetail) {
        this.productdetail = productdetail;
    }

    public void setProductintro(String productintro) {
        this.productintro = productintro;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public void setProducttype(String producttype) {
        this.producttype = producttype;
    }

    public void setRangeoraddress(String rangeoraddress) {
        this.rangeoraddress = rangeoraddress;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setValidityenddate(String validityenddate) {
        this.validityenddate = validityenddate;
    }

    public void setValiditystartdate(String validitystartdate) {
        this.validitystartdate = validitystartdate;
    }
}
