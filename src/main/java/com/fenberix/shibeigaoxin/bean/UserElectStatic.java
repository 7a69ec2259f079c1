package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class UserElectStatic {
    private String totalelct;
    private List<StaticlistBean> staticlist;

    public String getTotalelct() {
        return totalelct;
    }

    public void setTotalelct(String totalelct) {
        this.totalelct = totalelct;
    }

    public List<StaticlistBean> getStaticlist() {
        return staticlist;
    }

    public void setStaticlist(List<StaticlistBean> staticlist) {
        this.staticlist = staticlist;
    }

    public static class StaticlistBean {
    }
}
