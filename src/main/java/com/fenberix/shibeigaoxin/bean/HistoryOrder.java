/*
 * Holds a list of records, each a mutable set of fields with getter and setter pairs and no other
 * logic. A caller stores the list with setData_list and reads it back with getData_list. The field
 * names match HaveOrderList.DataListBean, but here backreason, finishmemo, ordernumber and
 * saleseebuildingcontaintime are String while memo is Object. Code that handles both classes must
 * therefore treat those five fields differently.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class HistoryOrder {

    /**
     * Null until setData_list runs; getData_list then returns that same list object, so changes to
     * it are seen through this instance.
     */
    private List<DataListBean> data_list;

    public List<DataListBean> getData_list() {
        return data_list;
    }

    public void setData_list(List<DataListBean> data_list) {
        this.data_list = data_list;
    }

    /**
     * Static nested record; each element of data_list is an independent instance.
     */
    public static class DataListBean {

        /**
         * Numeric ids and counters are int and default to 0 when never set, so a 0 cannot be told
         * apart from a missing value.
         */
        private int apply_id;
        private String apply_name;
        private int apply_userid;
        private String applytime;
        private String area;
        /**
         * Plain String reasons and notes; empty and null values are both accepted and stored as
         * given.
         */
        private String backreason;
        private int build_id;
        private String buildname;
        private String finishmemo;
        private String img;
        /**
         * memo is the only Object field in this record, so its runtime type must be checked before
         * a cast; a wrong cast fails with ClassCastException.
         */
        private Object memo;
        /**
         * ordernumber is text, so it keeps its exact characters and no numeric range or overflow
         * applies to it.
         */
        private String ordernumber;
        private String outofdatetime;
        private int rownum;
        /**
         * The time fields are all strings with no parsing, so ordering records by time needs
         * conversion by the caller.
         */
        private String saleseebuildingcontaintime;
        private String saleseebuildingtime;
        private int saleuserid;
        private String seebuildingtime;
        private int sendordercustid;
        private String sendordertime;
        /**
         * status accepts any int; this class attaches no meaning or range to its values.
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

        public String getBackreason() {
            return backreason;
        }

        public void setBackreason(String backreason) {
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

        public String getFinishmemo() {
            return finishmemo;
        }

        public void setFinishmemo(String finishmemo) {
            this.finishmemo = finishmemo;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public Object getMemo() {
            return memo;
        }

        public void setMemo(Object memo) {
            this.memo = memo;
        }

        public String getOrdernumber() {
            return ordernumber;
        }

        public void setOrdernumber(String ordernumber) {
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

        public String getSaleseebuildingcontaintime() {
            return saleseebuildingcontaintime;
        }

        public void setSaleseebuildingcontaintime(String saleseebuildingcontaintime) {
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
         * Like every setter in the record, stores its argument unchanged, null included,
         * overwriting any earlier value.
         */
        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }
    }
}
