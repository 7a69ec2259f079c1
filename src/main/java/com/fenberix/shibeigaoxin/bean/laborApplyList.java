package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class laborApplyList {
    private List<LaborApplyListBean> laborApplyList;

    public List<LaborApplyListBean> getLaborApplyList() {
        return laborApplyList;
    }

    public void setLaborApplyList(List<LaborApplyListBean> laborApplyList) {
        this.laborApplyList = laborApplyList;
    }

    public static class LaborApplyListBean {
    }
}
