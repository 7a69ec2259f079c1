/*
 * Carries five String values for an order, each stored and returned unchanged through a get/set
 * pair. It implements Serializable without declaring a serialVersionUID, so the JVM derives one
 * from the class shape; adding, removing or renaming a member changes that identifier and earlier
 * serialized copies then fail to deserialize with InvalidClassException.
 */
package com.fenberix.shibeigaoxin.bean;

import java.io.Serializable;

//订单详情
public class OrderInfo implements Serializable {
    /**
     * orderid is a String here, unlike the int orderid in OrderDetail, so moving a value between
     * the two classes needs a conversion.
     */
    private String orderid;
    private String ordernumber;
    private String productname;
    private String receiveaddress;
    /**
     * shouldconsumeintegral is kept as text; no numeric parsing happens in this class.
     */
    private String shouldconsumeintegral;

    public String getOrderid() {
        return orderid;
    }

    public String getOrdernumber() {
        return ordernumber;
    }

    public String getProductname() {
        return productname;
    }

    public String getReceiveaddress() {
        return receiveaddress;
    }

    public String getShouldconsumeintegral() {
        return shouldconsumeintegral;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public void setReceiveaddress(String receiveaddress) {
        this.receiveaddress = receiveaddress;
    }

    public void setShouldconsumeintegral(String shouldconsumeintegral) {
        this.shouldconsumeintegral = shouldconsumeintegral;
    }
}
