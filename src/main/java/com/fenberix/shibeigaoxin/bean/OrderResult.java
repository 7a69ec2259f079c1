/*
 * Holds two separate Strings, ordernum and order_num, each with its own get/set pair; setting one
 * leaves the other unchanged, so a reader may find one filled and the other still null.
 */
package com.fenberix.shibeigaoxin.bean;

public class OrderResult {
    private String ordernum;
    private String order_num;

    public String getOrder_num() {
        return order_num;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }
}
