package com.fenberix.shibeigaoxin.bean;

public class OrderNumList {
    private String num;
    private String isshow;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getIsshow() {
        return isshow;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }
}
