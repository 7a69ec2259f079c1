/*
 * Plain record for one notice: content, creator name, release time and title as Strings, and a
 * state and view count as ints, with bare getters and setters.
 */
package com.fenberix.shibeigaoxin.bean;

public class NoticeInfo {
    private String content;
    private String createusername;
    private String releasetime;
    /**
     * Reads 0 until set, the same as a stored state of 0.
     */
    private int state;
    /**
     * The accessors are getTittle and setTittle, matching this field name exactly.
     */
    private String tittle;
    private int viewcount;

    public String getContent() {
        return content;
    }

    public String getCreateusername() {
        return createusername;
    }

    public String getReleasetime() {
        return releasetime;
    }

    public int getState() {
        return state;
    }

    public String getTittle() {
        return tittle;
    }

    public int getViewcount() {
        return viewcount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateusername(String createusername) {
        this.createusername = createusername;
    }

    public void setReleasetime(String releasetime) {
        this.releasetime = releasetime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
    }

    public void setViewcount(int viewcount) {
        this.viewcount = viewcount;
    }
}
