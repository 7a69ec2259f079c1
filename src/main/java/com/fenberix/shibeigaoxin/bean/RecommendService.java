/*
 * Wraps a list of recommended-service entries, each a mutable record of display text, ids and
 * counters. Data goes in through the setters and comes out through the getters unchanged: no field
 * is validated, converted or copied, so the wrapper and its caller share one list object.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class RecommendService {

    /**
     * getDatalist returns this same list object, so adding to the returned list changes this
     * wrapper; it is null until set.
     */
    private List<DatalistBean> datalist;

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<DatalistBean> datalist) {
        this.datalist = datalist;
    }

    public static class DatalistBean {

        private String coverpath;
        private String createtime;
        private String presenter;
        private String recommend_tag;
        private String recommend_tag_name;
        /**
         * The int id and counts default to 0 when never set, so 0 may mean either a real value or
         * absence.
         */
        private int recommendservice_id;
        private String recommendservice_name;
        /**
         * Typed as Object while the other times are String, so callers must check its runtime type
         * before casting; it is null when unset.
         */
        private Object releasetime;
        private int rownum;
        private int viewcount;
        /**
         * Kept as a raw String like createtime, so any date comparison needs the caller to parse
         * it first.
         */
        private String visittime;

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

        public String getPresenter() {
            return presenter;
        }

        public void setPresenter(String presenter) {
            this.presenter = presenter;
        }

        public String getRecommend_tag() {
            return recommend_tag;
        }

        public void setRecommend_tag(String recommend_tag) {
            this.recommend_tag = recommend_tag;
        }

        public String getRecommend_tag_name() {
            return recommend_tag_name;
        }

        public void setRecommend_tag_name(String recommend_tag_name) {
            this.recommend_tag_name = recommend_tag_name;
        }

        public int getRecommendservice_id() {
            return recommendservice_id;
        }

        public void setRecommendservice_id(int recommendservice_id) {
            this.recommendservice_id = recommendservice_id;
        }

        public String getRecommendservice_name() {
            return recommendservice_name;
        }

        public void setRecommendservice_name(String recommendservice_name) {
            this.recommendservice_name = recommendservice_name;
        }

        public Object getReleasetime() {
            return releasetime;
        }

        public void setReleasetime(Object releasetime) {
            this.releasetime = releasetime;
        }

        public int getRownum() {
            return rownum;
        }

        public void setRownum(int rownum) {
            this.rownum = rownum;
        }

        public int getViewcount() {
            return viewcount;
        }

        public void setViewcount(int viewcount) {
            this.viewcount = viewcount;
        }

        public String getVisittime() {
            return visittime;
        }

        public void setVisittime(String visittime) {
            this.visittime = visittime;
        }
    }
}
