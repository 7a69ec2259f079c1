/*
 * Carries the values of one activity as plain fields, with one getter and one setter per field and
 * no logic, validation or conversion. Times stay as the strings they arrive as, and flag-like
 * values such as is_free and is_recommend stay as ints, so any parsing or meaning is left to the
 * caller.
 */
package com.fenberix.shibeigaoxin.bean;

public class ActivityDetail {
    /*活动id*/
    private int activity_id;
    /*活动名称*/
    private String activity_name;
    /*活动封面*/
    private String coverimgpath;
    /*活动开始时间*/
    private String starttime;
    /*活动结束时间*/
    private String endtime;
    /*活动浏览次数*/
    private int viewcount;
    /*活动地点*/
    private String address;
    /*活动标签*/
    private String activity_tag;
    /*活动轮播图*/
    private String activity_carousel;
    /*活动内容*/
    private String activity_detail;
    /*活动人数*/
    private int peoplecount;
    /*是否推荐*/
    private int is_recommend;
    /*是否免费*/
    private int is_free;
    /*活动标签名称*/
    private String labelnames;
    /*费用*/
    private int price;

    /*活动状态*/
    private int        activity_status;
    /*活动联系人*/
    private String linkman;
    /**活动联系电话*/
    private String linkphone;

    public int getActivity_id() {
        return activity_id;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public String getCoverimgpath() {
        return coverimgpath;
    }

    /**
     * Returned as stored with no date format enforced, so comparing start and end times requires
     * the caller to parse both strings.
     */
    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public int getViewcount() {
        return viewcount;
    }

    public String getAddress() {
        return address;
    }

    public String getActivity_tag() {
        return activity_tag;
    }

    public String getActivity_carousel() {
        return activity_carousel;
    }

    public String getActivity_detail() {
        return activity_detail;
    }

    public int getPeoplecount() {
        return peoplecount;
    }

    /**
     * Absent values leave int fields at 0 and String fields at null, so a 0 here cannot be told
     * apart from a value that was never supplied.
     */
    public int getIs_recommend() {
        return is_recommend;
    }

    public int getIs_free() {
        return is_free;
    }

    public String getLabelnames() {
        return labelnames;
    }

    /**
     * Whole-number amount with no unit given in this class; nothing here checks it against
     * is_free.
     */
    public int getPrice() {
        return price;
    }

    public int getActivity_status() {
        return activity_status;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public void setCoverimgpath(String coverimgpath) {
        this.coverimgpath = coverimgpath;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setViewcount(int viewcount) {
        this.viewcount = viewcount;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setActivity_tag(String activity_tag) {
        this.activity_tag = activity_tag;
    }

    public void setActivity_carousel(String activity_carousel) {
        this.activity_carousel = activity_carousel;
    }

    public void setActivity_detail(String activity_detail) {
        this.activity_detail = activity_detail;
    }

    public void setPeoplecount(int peoplecount) {
        this.peoplecount = peoplecount;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public void setLabelnames(String labelnames) {
        this.labelnames = labelnames;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setActivity_status(int activity_status) {
        this.activity_status = activity_status;
    }

    /**
     * The contact fields are declared after the rest but behave like every other field;
     * declaration order affects neither access nor name-based JSON mapping.
     */
    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getLinkphone() {
        return linkphone;
    }

    public void setLinkphone(String linkphone) {
        this.linkphone = linkphone;
    }
}
