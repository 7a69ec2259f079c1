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
    }
}
