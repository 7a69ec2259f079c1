/*
 * Carries one merchant-area notice in detail: its id, text, image, like state and like count,
 * comments, views, author and publish time. Every member is a plain field with a getter and
 * setter, so no value is checked or derived; ints read 0 and references null until set.
 */
package com.fenberix.shibeigaoxin.bean;

/**
 * 功能：商圈信息
 */

public class MerchatsInfo {
    // 启示ID
    private int ainforid;

    // 启示内容
    private String contents;

    // 评论个数
    private int discuznum;

    // 启示图片
    private Object img_path;

    // 判断该用户是否对该文章点赞
    private String isthumb_up;

    // 点赞数量
    private int thumb_up;

    // 标题
    private String title;

    // 浏览量
    private int view_num;

    // 发布用户编码
    private int xcustid;

    // 发布用户名
    private String xcustname;

    // 发布时间
    private String xupdatetimes;

    /**
     * ainforid is an int here but a String in Merchats.InfomationBean, so linking the two needs a
     * conversion.
     */
    public int getAinforid() {
        return ainforid;
    }

    public String getContents() {
        return contents;
    }

    public int getDiscuznum() {
        return discuznum;
    }

    /**
     * img_path is typed Object, so a caller must test its runtime type, for example with
     * instanceof String, before casting, and must handle null.
     */
    public Object getImg_path() {
        return img_path;
    }

    /**
     * isthumb_up is text, not a boolean, so any test of the like state is a string comparison, and
     * an unset field is null.
     */
    public String getIsthumb_up() {
        return isthumb_up;
    }

    public int getThumb_up() {
        return thumb_up;
    }

    public String getTitle() {
        return title;
    }

    public int getView_num() {
        return view_num;
    }

    public int getXcustid() {
        return xcustid;
    }

    public String getXcustname() {
        return xcustname;
    }

    public String getXupdatetimes() {
        return xupdatetimes;
    }

    public void setAinforid(int ainforid) {
        this.ainforid = ainforid;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setDiscuznum(int discuznum) {
        this.discuznum = discuznum;
    }

    public void setImg_path(Object img_path) {
        this.img_path = img_path;
    }

    public void setIsthumb_up(String isthumb_up) {
        this.isthumb_up = isthumb_up;
    }

    public void setThumb_up(int thumb_up) {
        this.thumb_up = thumb_up;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setView_num(int view_num) {
        this.view_num = view_num;
    }

    public void setXcustid(int xcustid) {
        this.xcustid = xcustid;
    }

    public void setXcustname(String xcustname) {
        this.xcustname = xcustname;
    }

    public void setXupdatetimes(String xupdatetimes) {
        this.xupdatetimes = xupdatetimes;
    }
}
