/*
 * Stores one record as eighteen String fields plus one boolean, each with a get/set pair that
 * passes the reference in or out without checks. Amounts, dates and statuses such as payActual,
 * pay_need, payDate and pay_status are all text, so any parsing, comparison or arithmetic has to
 * happen in the caller.
 */
package com.fenberix.shibeigaoxin.bean;

public class ParentItem {
    private String id;
    private String piid;
    private String mobile;
    private String orderTradeNo;
    private String userid;
    private String payActual;
    private String payDate;
    private String payWay;
    /**
     * pay_status and status are two independent fields; updating one does not change the other.
     */
    private String pay_status;
    private String status;
    private String remark;
    private String createtime;
    private String updatetime;
    private String createorid;
    private String updaterid;
    /**
     * rownum is a String here, unlike the int rownum in OrderList.DataListBean, so values moved
     * between them need conversion.
     */
    private String rownum;
    private String pay_need_date;
    private String pay_need;
    /**
     * ischeck is the only non-String field; it starts false and is not derived from or tied to any
     * other field, so flipping it changes nothing else in the record.
     */
    private boolean ischeck;

    public String getCreateorid() {
        return createorid;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrderTradeNo() {
        return orderTradeNo;
    }

    public String getPayActual() {
        return payActual;
    }

    public String getPayDate() {
        return payDate;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getPay_need() {
        return pay_need;
    }

    public String getPay_need_date() {
        return pay_need_date;
    }

    public String getPay_status() {
        return pay_status;
    }

    public String getPiid() {
        return piid;
    }

    public String getRemark() {
        return remark;
    }

    public String getRownum() {
        return rownum;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdaterid() {
        return updaterid;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * Under the JavaBeans boolean naming rule the getter is isIscheck and the property it exposes
     * is ischeck, matching the setIscheck setter.
     */
    public boolean isIscheck() {
        return ischeck;
    }

    public void setCreateorid(String createorid) {
        this.createorid = createorid;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrderTradeNo(String orderTradeNo) {
        this.orderTradeNo = orderTradeNo;
    }

    public void setPayActual(String payActual) {
        this.payActual = payActual;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public void setPay_need(String pay_need) {
        this.pay_need = pay_need;
    }

    public void setPay_need_date(String pay_need_date) {
        this.pay_need_date = pay_need_date;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public void setPiid(String piid) {
        this.piid = piid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRownum(String rownum) {
        this.rownum = rownum;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdaterid(String updaterid) {
        this.updaterid = updaterid;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
