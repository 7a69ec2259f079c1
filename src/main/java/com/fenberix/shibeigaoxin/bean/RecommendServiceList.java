/*
 * Wraps a list of recommended-service summaries, each holding a company name, an image path and a
 * recommend_id. The list is stored and returned by reference, so it is null until set and shares
 * any later changes with whoever set it.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class RecommendServiceList {
    private List<DataListBean> data_list;

    public List<DataListBean> getData_list() {
        return data_list;
    }

    public void setData_list(List<DataListBean> data_list) {
        this.data_list = data_list;
    }

    public static class DataListBean {
        private String company_name;
        private String imgpath;
        /**
         * Held as a String; nothing here parses or checks it.
         */
        private String recommend_id;

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getImgpath() {
            return imgpath;
        }

        public void setImgpath(String imgpath) {
            this.imgpath = imgpath;
        }

        public String getRecommend_id() {
            return recommend_id;
        }

        public void setRecommend_id(String recommend_id) {
            this.recommend_id = recommend_id;
        }
    }
}
