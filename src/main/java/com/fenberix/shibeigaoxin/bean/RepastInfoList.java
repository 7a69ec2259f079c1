/*
 * Carries a list of restaurant entries, each with an address, park and building names, release and
 * delete flags, an appraisal count and four scores. Both the wrapper and its nested entry class
 * implement Serializable, so a whole list can go through Java serialization as one object graph.
 * Setters store references and getters return them, without checks or copies.
 */
package com.fenberix.shibeigaoxin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
 * removing or retyping a field changes it and makes instances serialized before the change
 * unreadable.
 */
public class RepastInfoList implements Serializable{

    /**
     * Serialization writes this list and each of its elements, so the List implementation passed
     * to setDatalist must itself be serializable or writing fails with NotSerializableException.
     */
    private List<DatalistBean> datalist;

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<DatalistBean> datalist) {
        this.datalist = datalist;
    }

    /**
     * Must stay Serializable, because the outer object's serialized form includes every element of
     * datalist; the same serialVersionUID rule as the outer class applies here.
     */
    public static class DatalistBean implements Serializable {

        private String address;
        private int appraise_num;
        private String build_name;
        private String coverpath;
        private String createtime;
        private String createuser;
        private int createuserid;
        /**
         * Scores are doubles here, so fractional values such as 4.5 are kept; String.valueOf
         * prints 4.5 as "4.5" but 4 as "4.0".
         */
        private double environment_score;
        private int is_delete;
        private int is_release;
        private String logopath;
        /**
         * park_id and park_name are set independently, and nothing keeps the name in step with the
         * id.
         */
        private int park_id;
        private String park_name;
        private String releasetime;
        private int repast_id;
        private String repast_name;
        /**
         * rownum, like the other int fields, reads 0 if never set.
         */
        private int rownum;
        private double server_score;
        private double taste_score;
        /**
         * total_score is stored, not derived: with environment 4.0, server 5.0 and taste 3.0 it
         * still holds whatever was set, not their mean of 4.0.
         */
        private double total_score;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getAppraise_num() {
            return appraise_num;
        }

        public void setAppraise_num(int appraise_num) {
            this.appraise_num = appraise_num;
        }

        public String getBuild_name() {
            return build_name;
        }

        public void setBuild_name(String build_name) {
            this.build_name = build_name;
        }

        public String getCoverpath() {
            return coverpath;
        }

        public void setCoverpath(String coverpath) {
            this.coverpath = coverpath;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getCreateuser() {
            return createuser;
        }

        public void setCreateuser(String createuser) {
            this.createuser = createuser;
        }

        public int getCreateuserid() {
            return createuserid;
        }

        public void setCreateuserid(int createuserid) {
            this.createuserid = createuserid;
        }

        public double getEnvironment_score() {
            return environment_score;
        }

        public void setEnvironment_score(double environment_score) {
            this.environment_score = environment_score;
        }

        public int getIs_delete() {
            return is_delete;
        }

        public void setIs_delete(int is_delete) {
            this.is_delete = is_delete;
        }

        public int getIs_release() {
            return is_release;
        }

        public void setIs_release(int is_release) {
            this.is_release = is_release;
        }

        public String getLogopath() {
            return logopath;
        }

        public void setLogopath(String logopath) {
            this.logopath = logopath;
        }

        public int getPark_id() {
            return park_id;
        }

        public void setPark_id(int park_id) {
            this.park_id = park_id;
        }

        public String getPark_name() {
            return park_name;
        }

        public void setPark_name(String park_name) {
            this.park_name = park_name;
        }

        public String getReleasetime() {
            return releasetime;
        }

        public void setReleasetime(String releasetime) {
            this.releasetime = releasetime;
        }

        public int getRepast_id() {
            return repast_id;
        }

        public void setRepast_id(int repast_id) {
            this.repast_id = repast_id;
        }

        public String getRepast_name() {
            return repast_name;
        }

        public void setRepast_name(String repast_name) {
            this.repast_name = repast_name;
        }

        public int getRownum() {
            return rownum;
        }

        public void setRownum(int rownum) {
            this.rownum = rownum;
        }

        public double getServer_score() {
            return server_score;
        }

        public void setServer_score(double server_score) {
            this.server_score = server_score;
        }

        public double getTaste_score() {
            return taste_score;
        }

        public void setTaste_score(double taste_score) {
            this.taste_score = taste_score;
        }

        public double getTotal_score() {
            return total_score;
        }

        public void setTotal_score(double total_score) {
            this.total_score = total_score;
        }
    }
}
