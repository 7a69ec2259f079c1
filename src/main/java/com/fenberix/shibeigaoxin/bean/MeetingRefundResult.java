/*
 * Holds one refund outcome as flat values: a double amount and five strings, with plain getters
 * and setters and no checks.
 */
package com.fenberix.shibeigaoxin.bean;

public class MeetingRefundResult {

    private String applyrefundmemo;
    private String orderStatus;
    /**
     * A double, so the amount is binary floating point and decimal values such as 0.1 are not held
     * exactly. It reads 0.0 when unset.
     */
    private double refundMoney;
    private String refundrule;
    /**
     * A time kept as a String and never parsed here, so comparing times needs parsing first.
     */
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
