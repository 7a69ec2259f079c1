/*
 * Stores one product's details in a single flat object: creator, timestamps, images, texts,
 * counts, a price and validity fields. It has no nested types and no logic; each getter returns
 * its field as last set, unset reference fields stay null and int fields read 0.
 */
package com.fenberix.shibeigaoxin.bean;

public class GoodsDetail {

    private String createcustid;
    private String createtime;
    private String createusername;
    private String detailimg;
    /**
     * haschanged, hours, orderno and the two validity dates are typed Object, so they accept any
     * value; code reading them must test the runtime type with instanceof before casting, or a
     * ClassCastException follows.
     */
    private Object haschanged;
    private Object hours;
    /**
     * A primitive int, so an absent value and an explicit 0 look the same.
     */
    private int integration;
    /**
     * A string, not a boolean, so checks on it are text comparisons.
     */
    private String ispublish;
    private String listimg;
    /**
     * The price is text; arithmetic needs parsing, for example new BigDecimal(getOldmoney()),
     * which throws NumberFormatException on non-numeric text and NullPointerException when the
     * field is unset.
     */
    private String oldmoney;
    private Object orderno;
    private int product_id;
    private String productdetail;
    private String productintro;
    private String productname;
    /**
     * productnum is an int with no range kept; setProductnum accepts negatives.
     */
    private int productnum;
    private String producttype;
    private String publishtime;
    private String rangeoraddress;
    /**
     * Unlike createtime and publishtime, which are Strings, the validity dates are Object, so they
     * may hold non-string values and cannot be formatted the same way without a type check.
     */
    private Object validityenddate;
    private Object validitystartdate;
    /**
     * views reads 0 when unset, and nothing here increments it.
     */
    private int views;

    public String getCreatecustid() {
        return createcustid;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getCreateusername() {
        return createusername;
    }

    public String getDetailimg() {
        return detailimg;
    }

    public Object getHaschanged() {
        return haschanged;
    }

    public Object getHours() {
        return hours;
    }

    public int getIntegration() {
        return integration;
    }

    public String getIspublish() {
        return ispublish;
    }

    public String getListimg() {
        return listimg;
    }

    public String getOldmoney() {
        return oldmoney;
    }

    public Object getOrderno() {
        return orderno;
    }

    public int getProduct_id() {
        return product_id;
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

    public int getProductnum() {
        return productnum;
    }

    public String getProducttype() {
        return producttype;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public String getRangeoraddress() {
        return rangeoraddress;
    }

    public Object getValidityenddate() {
        return validityenddate;
    }

    public Object getValiditystartdate() {
        return validitystartdate;
    }

    public int getViews() {
        return views;
    }

    public void setCreatecustid(String createcustid) {
        this.createcustid = createcustid;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setCreateusername(String createusername) {
        this.createusername = createusername;
    }

    public void setDetailimg(String detailimg) {
        this.detailimg = detailimg;
    }

    public void setHaschanged(Object haschanged) {
        this.haschanged = haschanged;
    }

    public void setHours(Object hours) {
        this.hours = hours;
    }

    public void setIntegration(int integration) {
        this.integration = integration;
    }

    public void setIspublish(String ispublish) {
        this.ispublish = ispublish;
    }

    public void setListimg(String listimg) {
        this.listimg = listimg;
    }

    public void setOldmoney(String oldmoney) {
        this.oldmoney = oldmoney;
    }

    public void setOrderno(Object orderno) {
        this.orderno = orderno;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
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

    public void setProductnum(int productnum) {
        this.productnum = productnum;
    }

    public void setProducttype(String producttype) {
        this.producttype = producttype;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public void setRangeoraddress(String rangeoraddress) {
        this.rangeoraddress = rangeoraddress;
    }

    public void setValidityenddate(Object validityenddate) {
        this.validityenddate = validityenddate;
    }

    public void setValiditystartdate(Object validitystartdate) {
        this.validitystartdate = validitystartdate;
    }

    public void setViews(int views) {
        this.views = views;
    }
}
