/*
 * Holds a list of refund-plan entries, each tying an order id to a refund amount, a refund time, a
 * count and creator fields. The wrapper and each entry are plain mutable holders: setters store
 * what they are given and getters return it, so any rule linking the fields lives outside this
 * class.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class RefundPlanList {

    /**
     * Null until setDatalist is called; the getter returns that same list.
     */
    private List<DatalistBean> datalist;

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<DatalistBean> datalist) {
        this.datalist = datalist;
    }

    public static class DatalistBean {

        private String createtime;
        private String createuserid;
        private String createusername;
        /**
         * Stored as an int flag; this class does not filter out deleted entries, so callers must
         * check it themselves.
         */
        private int is_delete;
        private int num;
        private String orderid;
        private int refundid;
        /**
         * A whole int amount with no unit or scaling applied here; values above Integer.MAX_VALUE
         * cannot be held.
         */
        private int refundmoney;
        private String refundtime;
        private int rownum;
        /**
         * Typed as Object, unlike refundtime and createtime, so check its runtime type before
         * casting; it is null when unset.
         */
        private Object updatetime;

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getCreateuserid() {
            return createuserid;
        }

        public void setCreateuserid(String createuserid) {
            this.createuserid = createuserid;
        }

        public String getCreateusername() {
            return createusername;
        }

        public void setCreateusername(String createusername) {
            this.createusername = createusername;
        }

        public int getIs_delete() {
            return is_delete;
        }

        public void setIs_delete(int is_delete) {
            this.is_delete = is_delete;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public int getRefundid() {
            return refundid;
        }

        public void setRefundid(int refundid) {
            this.refundid = refundid;
        }

        public int getRefundmoney() {
            return refundmoney;
        }

        public void setRefundmoney(int refundmoney) {
            this.refundmoney = refundmoney;
        }

        public String getRefundtime() {
            return refundtime;
        }

        public void setRefundtime(String refundtime) {
            this.refundtime = refundtime;
        }

        public int getRownum() {
            return rownum;
        }

        public void setRownum(int rownum) {
            this.rownum = rownum;
        }

        public Object getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(Object updatetime) {
            this.updatetime = updatetime;
        }
    }
}
