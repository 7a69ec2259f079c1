/*
 * Wraps one list, data_list, of DataListBean entries, each describing a service item with its
 * title, content, type, contacts, release time and review fields. Only rownum, is_release and
 * ischecked are ints; every id and time is kept as a String. Nothing is computed, and each
 * accessor reads or writes its field directly.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class ApplyedServiceDemand {
    /**
     * Null until set, so callers must handle a missing list separately from an empty one.
     */
    private List<DataListBean> data_list;

    public List<DataListBean> getData_list() {
        return data_list;
    }

    public void setData_list(List<DataListBean> data_list) {
        this.data_list = data_list;
    }

    /**
     * Static so entries can be created without an enclosing ApplyedServiceDemand, which reflective
     * JSON mappers require for list elements.
     */
    public static class DataListBean {

        private String type;
        private String content;
        /**
         * id and type_id are Strings, so equality checks against them must use equals rather than
         * ==.
         */
        private String id;
        private String fixtelphone;
        private String contact_name;
        private String releasetime;
        private String contact_phone;
        private String service_title;
        private String type_id;
        private String check_remark;
        private String check_time;

        /**
         * The rownum field is declared below its accessors; Java resolves fields by name
         * regardless of position, so this order changes nothing.
         */
        public int getRownum() {
            return rownum;
        }

        public void setRownum(int rownum) {
            this.rownum = rownum;
        }

        private int rownum;

        public String getCheck_remark() {
            return check_remark;
        }

        public void setCheck_remark(String check_remark) {
            this.check_remark = check_remark;
        }

        /**
         * check_time and check_remark read null until set, so a null here does not by itself show
         * whether a check took place.
         */
        public String getCheck_time() {
            return check_time;
        }

        public void setCheck_time(String check_time) {
            this.check_time = check_time;
        }

        /**
         * is_release and ischecked default to 0 if never set, so 0 and an absent value look the
         * same.
         */
        private int is_release;
        private int ischecked;

        public int getIschecked() {
            return ischecked;
        }

        public void setIschecked(int ischecked) {
            this.ischecked = ischecked;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFixtelphone() {
            return fixtelphone;
        }

        public void setFixtelphone(String fixtelphone) {
            this.fixtelphone = fixtelphone;
        }

        public String getContact_name() {
            return contact_name;
        }

        public void setContact_name(String contact_name) {
            this.contact_name = contact_name;
        }

        public String getReleasetime() {
            return releasetime;
        }

        public void setReleasetime(String releasetime) {
            this.releasetime = releasetime;
        }

        public String getContact_phone() {
            return contact_phone;
        }

        public void setContact_phone(String contact_phone) {
            this.contact_phone = contact_phone;
        }

        public String getService_title() {
            return service_title;
        }

        public void setService_title(String service_title) {
            this.service_title = service_title;
        }

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public int getIs_release() {
            return is_release;
        }

        public void setIs_release(int is_release) {
            this.is_release = is_release;
        }
    }
}
