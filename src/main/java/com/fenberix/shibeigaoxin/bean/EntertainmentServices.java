/*
 * Describes one service entry for display, with a summary, title, price text, an icon id and an
 * array of background ids behind getters and setters; it is Serializable so an instance can be
 * passed on as a whole.
 */
package com.fenberix.shibeigaoxin.bean;

import java.io.Serializable;

/***
 * 娱乐服务,娱乐饮食。娱乐商务，商家类型
 */
public class EntertainmentServices implements Serializable {

    private String summary;// 摘要
    private String title;// 标题
    private int iconid;
    private String price;
    /**
     * getBgid and setBgid hand over the array reference itself, so writing into the returned array
     * changes the ids this object holds.
     */
    private int[] bgid;
    private int type;

    public int[] getBgid() {
        return bgid;
    }

    public int getIconid() {
        return iconid;
    }

    public String getPrice() {
        return price;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public void setBgid(int[] bgid) {
        this.bgid = bgid;
    }

    public void setIconid(int iconid) {
        this.iconid = iconid;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
