/*
 * Holds a list of order records, each a flat set of ids, names, notes, an image and several time
 * values, with one getter and setter per field. Nothing is derived or validated: the ids, rownum
 * and status are ints that read 0 when unset, every other field is a String that reads null, and
 * all times stay as text. The list getter returns the stored reference, so edits made through it
 * change this object.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class SaleOrderList {


    /**
     * Null until setData_list runs, so an empty list and an unset one differ only by this null.
     */
    private List<DataListBean> data_list;

    public List<DataListBean> getData_list() {
        return data_list;
    }

    public void setData_list(List<DataListBean> data_list) {
        this.data_list = data_list;
    }

    /**
     * One order row whose fields are independent: setting status does not touch backreason,
     * finishmemo or any time field, and keeping them consistent is up to the caller.
     */
    public static class DataListBean {

        /**
         * apply_id, apply_userid, build_id, saleuserid and sendordercustid are plain ints with no
         * link to each other or to the name fields; 0 is both the default and a possible real
         * value.
         */
        private int apply_id;
        private String apply_name;
        private int apply_userid;
        /**
         * The time fields applytime, outofdatetime, saleseebuildingcontaintime,
         * saleseebuildingtime, seebuildingtime and sendordertime are stored as given, so sorting
         * or comparing them needs parsing; a plain string compare only orders them correctly if
         * every value shares one fixed format.
         */
        private String applytime;
        private String area;
        private String backreason;
        private int build_id;
        private String buildname;
        private String finishmemo;
        private String img;
        private String memo;
        private String ordernumber;
        private String outofdatetime;
        /**
         * rownum is stored as set rather than counted from the list position, so it can differ
         * from the row's index in data_list.
         */
        private int rownum;
        private String saleseebuildingcontaintime;
        private String saleseebuildingtime;
        private int saleuserid;
        private String seebuildingtime;
        private int sendordercustid;
        private String sendordertime;
        /**
         * status is a bare int, and this class defines no allowed values for it; setStatus accepts
         * any value, including negatives.
         */
        private int status;
        private String telephone;

        public int getApply_id() {
            return apply_id;
        }

        public String getApply_name() {
            return apply_name;
        }

        public int getApply_userid() {
            return apply_userid;
        }

        public String getApplytime() {
            return applytime;
        }

        public String getArea() {
            return area;
        }

        public String getBackreason() {
            return backreason;
        }

        public int getBuild_id() {
            return build_id;
        }

        public String getBuildname() {
            return buildname;
        }

        public String getFinishmemo() {
            return finishmemo;
        }

        public String getImg() {
            return img;
        }

        public String getMemo() {
            return memo;
        }

        public String getOrdernumber() {
            return ordernumber;
        }

        public String getOutofdatetime() {
            return outofdatetime;
        }

        public int getRownum() {
            return rownum;
        }

        public String getSaleseebuildingcontaintime() {
            return saleseebuildingcontaintime;
        }

        public String getSaleseebuildingtime() {
            return saleseebuildingtime;
        }

        public int getSaleuserid() {
            return saleuserid;
        }

        public String getSeebuildingtime() {
            return seebuildingtime;
        }

        public int getSendordercustid() {
            return sendordercustid;
        }

        public String getSendordertime() {
            return sendordertime;
        }

        public int getStatus() {
            return status;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setApply_id(int apply_id) {
            this.apply_id = apply_id;
        }

        public void setApply_name(String apply_name) {
            this.apply_name = apply_name;
        }

        public void setApply_userid(int apply_userid) {
            this.apply_userid = apply_userid;
        }

        public void setApplytime(String applytime) {
            this.applytime = applytime;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setBackreason(String backreason) {
            this.backreason = backreason;
        }

        public void setBuild_id(int build_id) {
            this.build_id = build_id;
        }

        public void setBuildname(String buildname) {
            this.buildname = buildname;
        }

        public void setFinishmemo(String finishmemo) {
            this.finishmemo = finishmemo;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public void setOrdernumber(String ordernumber) {
            this.ordernumber = ordernumber;
        }

        public void setOutofdatetime(String outofdatetime) {
            this.outofdatetime = outofdatetime;
        }

        public void setRownum(int rownum) {
            this.rownum = rownum;
        }

        public void setSaleseebuildingcontaintime(String saleseebuildingcontaintime) {
            this.saleseebuildingcontaintime = saleseebuildingcontaintime;
        }

        public void setSaleseebuildingtime(String saleseebuildingtime) {
            this.saleseebuildingtime = saleseebuildingtime;
        }

        public void setSaleuserid(int saleuserid) {
            this.saleuserid = saleuserid;
        }

        public void setSeebuildingtime(String seebuildingtime) {
            this.seebuildingtime = seebuildingtime;
        }

        public void setSendordercustid(int sendordercustid) {
            this.sendordercustid = sendordercustid;
        }

        public void setSendordertime(String sendordertime) {
            this.sendordertime = sendordertime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }
    }
}
