package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class VideoList {
    private List<ListBean> data_list;

    public List<ListBean> getData_list() {
        return data_list;
    }

    public void setData_list(List<ListBean> data_list) {
        this.data_list = data_list;
    }

    public static class ListBean {
    }
}
