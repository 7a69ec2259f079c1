package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class NewsType {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
    }
}
