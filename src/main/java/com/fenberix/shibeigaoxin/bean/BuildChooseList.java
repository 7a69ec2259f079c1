package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class BuildChooseList {
    private List<BuildListBean> buildList;

    public List<BuildListBean> getBuildList() {
        return buildList;
    }

    public void setBuildList(List<BuildListBean> buildList) {
        this.buildList = buildList;
    }

    public static class BuildListBean {
    }
}
