/*
 * Holds one ticket product's full detail as flat fields read and written through direct getters
 * and setters. Stock is a String here, while the list entry in TicketList.DataListBean keeps the
 * same name as an int, so moving a value between the two classes needs a conversion. Only
 * integration and product_id are ints; every other field is a String that reads as null until it
 * is set.
 */
package com.fenberix.shibeigaoxin.bean;

public class TicketDetail {

//    商品库存
    private String currentstock;
//    详情图片
    private String detailimg;
    /**
     * Hours and minutes are separate Strings with no range check, so a value such as "75" minutes
     * is stored as given.
     */
    private String hours;
//    积分
    private int integration;
    private String merchantname;
    private String mins;
    private String parkname;
    private int product_id;
//    商品详情
    private String productdetail;
//    商品介绍
    private String productintro;
    /**
     * Unlike productdetail and productintro above, the name carries no extra meaning in this class
     * beyond the text that is stored.
     */
    private String productname;
//    商品类别
    private String producttype;
//    商品适用范围
    private String rangeoraddress;
//    商品有效期结束日期
    private String validityenddate;
//    商品有效期开始日期
    private String validitystartdate;

    /**
     * Returns the stock as text; a caller that needs to compare it with the int currentstock of a
     * list entry must parse it, and parsing a null or empty value throws.
     */
    public String getCurrentstock() {
        return currentstock;
    }

    public String getDetailimg() {
        return detailimg;
    }

    public String getHours() {
        return hours;
    }

    public int getIntegration() {
        return integration;
    }

    public String getMerchantname() {
        return merchantname;
    }

    public String getMins() {
        return mins;
    }

    public String getParkname() {
        return parkname;
    }

    /**
     * Returns 0 when the id was never set, which cannot be told apart from a real id of 0.
     */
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

    public String getProducttype() {
        return producttype;
    }

    public String getRangeoraddress() {
        return rangeoraddress;
    }

    public String getValidityenddate() {
        return validityenddate;
    }

    public String getValiditystartdate() {
        return validitystartdate;
    }

    public void setCurrentstock(String currentstock) {
        this.currentstock = currentstock;
    }

    public void setDetailimg(String detailimg) {
        this.detailimg = detailimg;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public void setIntegration(int integration) {
        this.integration = integration;
    }

    public void setMerchantname(String merchantname) {
        this.merchantname = merchantname;
    }

    public void setMins(String mins) {
        this.mins = mins;
    }

    public void setParkname(String parkname) {
        this.parkname = parkname;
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

    public void setProducttype(String producttype) {
        this.producttype = producttype;
    }

    public void setRangeoraddress(String rangeoraddress) {
        this.rangeoraddress = rangeoraddress;
    }

    public void setValidityenddate(String validityenddate) {
        this.validityenddate = validityenddate;
    }

    public void setValiditystartdate(String validitystartdate) {
        this.validitystartdate = validitystartdate;
    }
}
