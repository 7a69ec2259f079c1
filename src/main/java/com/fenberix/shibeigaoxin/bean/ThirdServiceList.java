package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class ThirdServiceList {
    private List<ThirdServiceListBean> thirdServiceList;

    public List<ThirdServiceListBean> getThirdServiceList() {
        return thirdServiceList;
    }

    public void setThirdServiceList(List<ThirdServiceListBean> thirdServiceList) {
        this.thirdServiceList = thirdServiceList;
    }

    public static class ThirdServiceListBean {
    }
}
