/*
 * Wraps a list of DataListBean records, each a flat set of ints and Strings with get/set pairs.
 * The outer object only holds the list reference: getData_list returns the same List object that
 * setData_list stored, so a caller that edits the returned list changes the one inside this
 * object. Until it is set, data_list is null rather than empty, so callers must check it before
 * iterating.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class OrderList {

    private List<DataListBean> data_list;

    public List<DataListBean> getData_list() {
        return data_list;
    }

    public void setData_list(List<DataListBean> data_list) {
        this.data_list = data_list;
    }

    /**
     * One entry of data_list; being a static nested class, it can be created without an OrderList
     * and keeps no reference to one.
     */
    public static class DataListBean {

        /**
         * The id-like fields apply_id, apply_userid, build_id and park_id are ints that read 0
         * when never set, which a caller cannot tell apart from a real 0.
         */
        private int apply_id;
        private String apply_name;
        private int apply_userid;
        /**
         * applytime and seebuildingtime are unparsed Strings; ordering or formatting them is up to
         * whoever reads them.
         */
        private String applytime;
        private String backreason;
        private int build_id;
        private String build_name;
        private String img;
        private String memo;
        private String ordernumber;
        private int park_id;
        private String park_name;
        /**
         * rownum is stored exactly as given; nothing keeps it in step with the entry's actual
         * position in data_list.
         */
        private int rownum;
        private String seebuildingtime;
        /**
         * status accepts any int, and backreason is set independently of it, so nothing here ties
         * a reason to a particular status value.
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

        public String getBackreason() {
            return backreason;
        }

        public int getBuild_id() {
            return build_id;
        }

        public String getBuild_name() {
            return build_name;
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

        public int getPark_id() {
            return park_id;
        }

        public String getPark_name() {
            return park_name;
        }

        public int getRownum() {
            return rownum;
        }

        public String getSeebuildingtime() {
            return seebuildingtime;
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

        public void setBackreason(String backreason) {
            this.backreason = backreason;
        }

        public void setBuild_id(int build_id) {
            this.build_id = build_id;
        }

        public void setBuild_name(String build_name) {
            this.build_name = build_name;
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

        public void setPark_id(int park_id) {
            this.park_id = park_id;
        }

        public void setPark_name(String park_name) {
            this.park_name = park_name;
        }

        public void setRownum(int rownum) {
            this.rownum = rownum;
        }

        public void setSeebuildingtime(String seebuildingtime) {
            this.seebuildingtime = seebuildingtime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }
    }
}
