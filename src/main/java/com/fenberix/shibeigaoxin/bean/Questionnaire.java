/*
 * Holds one questionnaire entry: strings for picture path, type, type detail, state and date, a
 * boxed Integer id and a join flag. Its three constructors preset nothing, only the id, or the
 * state and the id.
 */
package com.fenberix.shibeigaoxin.bean;

public class Questionnaire {
    private String picPath;
    private String type;
    private String typeDetail;
    private String state;
    private String date;
    /**
     * A boxed Integer, so it is null after the no-argument constructor, and unboxing it into an
     * int then throws NullPointerException.
     */
    private Integer ivId;
    /**
     * Starts false. No constructor sets it, so only setJoin changes it.
     */
    private boolean join;

    public Questionnaire() {
    }

    public Questionnaire(Integer ivId) {
        this.ivId = ivId;
    }

    public Questionnaire(String state, Integer ivId) {
        this.state = state;
        this.ivId = ivId;
    }

    public String getDate() {
        return date;
    }

    public Integer getIvId() {
        return ivId;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public String getTypeDetail() {
        return typeDetail;
    }

    public boolean isJoin() {
        return join;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIvId(Integer ivId) {
        this.ivId = ivId;
    }

    public void setJoin(boolean join) {
        this.join = join;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeDetail(String typeDetail) {
        this.typeDetail = typeDetail;
    }
}
