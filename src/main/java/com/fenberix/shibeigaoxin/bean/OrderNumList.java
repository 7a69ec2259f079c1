package com.fenberix.shibeigaoxin.bean;

/**
 * Holds a count num and an isshow value kept as an int; both are 0 until they are set.
 */
public class OrderNumList {
    private int num;
    private int isshow;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getIsshow() {
        return isshow;
    }

    public void setIsshow(int isshow) {
        this.isshow = isshow;
    }
}
