package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class WordType {
    private List<TypelistBean> typelist;

    public List<TypelistBean> getTypelist() {
        return typelist;
    }

    public void setTypelist(List<TypelistBean> typelist) {
        this.typelist = typelist;
    }

    public static class TypelistBean {
    }
}
