/*
 * Holds the outcome of a hotel refund as six plain fields: memo, status and rule texts, a refund
 * time and a refund amount, each with a getter and setter that do no checks.
 */
package com.fenberix.shibeigaoxin.bean;

public class HotelRefundResult {

    private String applyrefundmemo;
    /**
     * orderStatus is a String here, whereas HotelOrder and HotelOrderInfo store order_status as an
     * int, so comparing them needs a conversion.
     */
    private String orderStatus;
    private double refundMoney;
    private String refundrule;
    private String refundtime;
    private String statusmemo;

    public String getApplyrefundmemo() {
        return applyrefundmemo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public double getRefundMoney() {
        return refundMoney;
    }

    public String getRefundrule() {
        return refundrule;
    }

    public String getRefundtime() {
        return refundtime;
    }

    public String getStatusmemo() {
        return statusmemo;
    }

    public void setApplyrefundmemo(String applyrefundmemo) {
        this.applyrefundmemo = applyrefundmemo;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setRefundMoney(double refundMoney) {
        this.refundMoney = refundMoney;
    }

    public void setRefundrule(String refundrule) {
        this.refundrule = refundrule;
    }

    public void setRefundtime(String refundtime) {
        this.refundtime = refundtime;
    }

    public void setStatusmemo(String statusmemo) {
        this.statusmemo = statusmemo;
    }
}
