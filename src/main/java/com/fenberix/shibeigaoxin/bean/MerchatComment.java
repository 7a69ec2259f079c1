/*
 * Pairs a notice number with its comment count in two int fields; both read 0 until set, and the
 * setters accept any int, including negatives.
 */
package com.fenberix.shibeigaoxin.bean;

/**
 * 功能：获取商圈信息的评论数
 */

public class MerchatComment {
    // 启事编号
    private int discuzid;

    // 评论个数
    private int discuznum;

    public int getDiscuzid() {
        return discuzid;
    }

    public int getDiscuznum() {
        return discuznum;
    }

    public void setDiscuzid(int discuzid) {
        this.discuzid = discuzid;
    }

    public void setDiscuznum(int discuznum) {
        this.discuznum = discuznum;
    }
}
