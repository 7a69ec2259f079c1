package com.fenberix.shibeigaoxin.bean;

public class OrderNumList {
    private int num;
    private String isshow;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getIsshow() {
        return isshow;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }
}
