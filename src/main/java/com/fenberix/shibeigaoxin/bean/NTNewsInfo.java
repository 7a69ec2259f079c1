/*
 * Plain record for one news item: content, creator, creation time and title as Strings, and an id
 * and view count as ints, each with a bare getter and setter.
 */
package com.fenberix.shibeigaoxin.bean;

public class NTNewsInfo {
    private String content;
    private String creator;
    private String fcreatetimes;
    private int newid;
    private String title;
    /**
     * Defaults to 0 until set; nothing here increments it, so the value is whatever was last
     * stored.
     */
    private int view_num;

    public String getContent() {
        return content;
    }

    public String getCreator() {
        return creator;
    }

    public String getFcreatetimes() {
        return fcreatetimes;
    }

    public int getNewid() {
        return newid;
    }

    public String getTitle() {
        return title;
    }

    public int getView_num() {
        return view_num;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setFcreatetimes(String fcreatetimes) {
        this.fcreatetimes = fcreatetimes;
    }

    public void setNewid(int newid) {
        this.newid = newid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setView_num(int view_num) {
        this.view_num = view_num;
    }
}
