/*
 * Wraps recommendServiceApplyList, a list of application entries for recommended services. Each
 * entry holds the service name, a visit time, an apply time, a cover path, an int status and an
 * id. The outer list and every String field are null until set, and the times are kept as given,
 * with no parsing or ordering.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class VisitingList {
    private List<RecommendServiceApplyListBean> recommendServiceApplyList;

    public List<RecommendServiceApplyListBean> getRecommendServiceApplyList() {
        return recommendServiceApplyList;
    }

    public void setRecommendServiceApplyList(List<RecommendServiceApplyListBean> recommendServiceApplyList) {
        this.recommendServiceApplyList = recommendServiceApplyList;
    }

    public static class RecommendServiceApplyListBean {
        private String recommendservice_name;
        /**
         * Separate from apply_time; nothing here checks that the visit comes after the
         * application.
         */
        private String visittime;
        private String apply_time;
        private String coverpath;
        /**
         * Reads 0 when never set, so an unset status cannot be told apart from a set 0.
         */
        private int status;
        private String id;

        public String getRecommendservice_name() {
            return recommendservice_name;
        }

        public void setRecommendservice_name(String recommendservice_name) {
            this.recommendservice_name = recommendservice_name;
        }

        public String getVisittime() {
            return visittime;
        }

        public void setVisittime(String visittime) {
            this.visittime = visittime;
        }

        public String getApply_time() {
            return apply_time;
        }

        public void setApply_time(String apply_time) {
            this.apply_time = apply_time;
        }

        public String getCoverpath() {
            return coverpath;
        }

        public void setCoverpath(String coverpath) {
            this.coverpath = coverpath;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
