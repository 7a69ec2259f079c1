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
    }
}
