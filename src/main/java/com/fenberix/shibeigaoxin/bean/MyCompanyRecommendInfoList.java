/*
 * Lists company recommendations as DataListBean entries, each with the company name, contact name
 * and phone, image path, reason, project title, view count, review state and release flag. The
 * bean only stores values; the accessors for is_release and ischecked come first in the class but
 * behave like all the others.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

/**
 * 功能：我推荐的企业对象数据构造
 */

public class MyCompanyRecommendInfoList {

    /**
     * Null until setData_list; the getter returns the very list that was set.
     */
    private List<DataListBean> data_list;

    public List<DataListBean> getData_list() {
        return data_list;
    }

    public void setData_list(List<DataListBean> data_list) {
        this.data_list = data_list;
    }

    public static class DataListBean {
        // 被推荐的公司名
        private String company_name;
        // 联系人
        private String contact_name;
        // 图片路径
        private String imgpath;
        // 推荐理由
        private String intro;
        // 电话
        private String phone;
        // 推荐编号
        private int recommend_id;
        // 行号
        private int rownum;
        // 被推荐的项目
        private String tittle;
        // 浏览量
        private int views;

        // 审核状态
        private int ischecked;

        // 是否发布
        private int is_release;

        public int getIs_release() {
            return is_release;
        }

        public void setIs_release(int is_release) {
            this.is_release = is_release;
        }

        /**
         * ischecked and is_release are separate ints that nothing here ties together, so a bean
         * may hold any pair of values, and both read 0 when unset.
         */
        public int getIschecked() {
            return ischecked;
        }

        public void setIschecked(int ischecked) {
            this.ischecked = ischecked;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getContact_name() {
            return contact_name;
        }

        public String getImgpath() {
            return imgpath;
        }

        public String getIntro() {
            return intro;
        }

        /**
         * phone is a String, so leading zeros and symbols such as '+' are kept, which an int would
         * drop.
         */
        public String getPhone() {
            return phone;
        }

        public int getRecommend_id() {
            return recommend_id;
        }

        public int getRownum() {
            return rownum;
        }

        public String getTittle() {
            return tittle;
        }

        /**
         * views reads 0 until set; as an int it holds up to 2147483647.
         */
        public int getViews() {
            return views;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public void setContact_name(String contact_name) {
            this.contact_name = contact_name;
        }

        public void setImgpath(String imgpath) {
            this.imgpath = imgpath;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setRecommend_id(int recommend_id) {
            this.recommend_id = recommend_id;
        }

        public void setRownum(int rownum) {
            this.rownum = rownum;
        }

        public void setTittle(String tittle) {
            this.tittle = tittle;
        }

        public void setViews(int views) {
            this.views = views;
        }
    }
}
