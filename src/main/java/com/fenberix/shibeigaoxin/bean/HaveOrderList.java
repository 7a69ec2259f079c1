/*
 * Holds a list of records, each a mutable set of fields reached only through getter and setter
 * pairs; no method computes, checks or converts anything. A caller stores the list with
 * setData_list, reads it back with getData_list, then walks the DataListBean elements. The record
 * has the same field names as HistoryOrder.DataListBean, but four fields here are typed Object
 * where HistoryOrder uses String, and memo is the other way round. Values therefore cannot be
 * copied between the two classes without conversion.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class HaveOrderList {

    /**
     * Stays null until setData_list is called, since nothing here creates an empty list, so
     * readers must handle null as well as an empty list.
     */
    private List<DataListBean> data_list;

    public List<DataListBean> getData_list() {
        // Returns the stored reference itself, so changes made to the returned list show up in
        // this object too.
        return data_list;
    }

    public void setData_list(List<DataListBean> data_list) {
        this.data_list = data_list;
    }

    /**
     * One record per list element; being static, it can be created without an enclosing
     * HaveOrderList instance.
     */
    public static class DataListBean {

        /**
         * The int fields default to 0 when never set, so a reader cannot tell a stored 0 from a
         * value that was never supplied.
         */
        private int apply_id;
        private String apply_name;
        private int apply_userid;
        /**
         * Time values are kept as plain strings with no parsing or format check, so comparing or
         * sorting them by time needs conversion by the caller.
         */
        private String applytime;
        private String area;
        /**
         * Typed Object, so any value can be stored and comes back unchanged; a caller must test
         * for null and check the runtime type before casting, and the same holds for finishmemo,
         * ordernumber and saleseebuildingcontaintime.
         */
        private Object backreason;
        private int build_id;
        private String buildname;
        private Object finishmemo;
        private String img;
        private String memo;
        private Object ordernumber;
        private String outofdatetime;
        private int rownum;
        private Object saleseebuildingcontaintime;
        private String saleseebuildingtime;
        private int saleuserid;
        private String seebuildingtime;
        private int sendordercustid;
        private String sendordertime;
        /**
         * status is a raw int with no range check, and the setter accepts any value.
         */
        private int status;
        private String telephone;

        public int getApply_id() {
            return apply_id;
        }

        public void setApply_id(int apply_id) {
            this.apply_id = apply_id;
        }

        public String getApply_name() {
            return apply_name;
        }

        public void setApply_name(String apply_name) {
            this.apply_name = apply_name;
        }

        public int getApply_userid() {
            return apply_userid;
        }

        public void setApply_userid(int apply_userid) {
            this.apply_userid = apply_userid;
        }

        public String getApplytime() {
            return applytime;
        }

        public void setApplytime(String applytime) {
            this.applytime = applytime;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public Object getBackreason() {
            return backreason;
        }

        public void setBackreason(Object backreason) {
            this.backreason = backreason;
        }

        public int getBuild_id() {
            return build_id;
        }

        public void setBuild_id(int build_id) {
            this.build_id = build_id;
        }

        public String getBuildname() {
            return buildname;
        }

        public void setBuildname(String buildname) {
            this.buildname = buildname;
        }

        public Object getFinishmemo() {
            return finishmemo;
        }

        public void setFinishmemo(Object finishmemo) {
            this.finishmemo = finishmemo;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public Object getOrdernumber() {
            return ordernumber;
        }

        public void setOrdernumber(Object ordernumber) {
            this.ordernumber = ordernumber;
        }

        public String getOutofdatetime() {
            return outofdatetime;
        }

        public void setOutofdatetime(String outofdatetime) {
            this.outofdatetime = outofdatetime;
        }

        public int getRownum() {
            return rownum;
        }

        public void setRownum(int rownum) {
            this.rownum = rownum;
        }

        public Object getSaleseebuildingcontaintime() {
            return saleseebuildingcontaintime;
        }

        public void setSaleseebuildingcontaintime(Object saleseebuildingcontaintime) {
            this.saleseebuildingcontaintime = saleseebuildingcontaintime;
        }

        public String getSaleseebuildingtime() {
            return saleseebuildingtime;
        }

        public void setSaleseebuildingtime(String saleseebuildingtime) {
            this.saleseebuildingtime = saleseebuildingtime;
        }

        public int getSaleuserid() {
            return saleuserid;
        }

        public void setSaleuserid(int saleuserid) {
            this.saleuserid = saleuserid;
        }

        public String getSeebuildingtime() {
            return seebuildingtime;
        }

        public void setSeebuildingtime(String seebuildingtime) {
            this.seebuildingtime = seebuildingtime;
        }

        public int getSendordercustid() {
            return sendordercustid;
        }

        public void setSendordercustid(int sendordercustid) {
            this.sendordercustid = sendordercustid;
        }

        public String getSendordertime() {
            return sendordertime;
        }

        public void setSendordertime(String sendordertime) {
            this.sendordertime = sendordertime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTelephone() {
            return telephone;
        }

        /**
         * Like every setter in this record, stores its argument as given, null included,
         * overwriting any earlier value.
         */
        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }
    }
}
