/*
 * Carries one service record as fifteen fields, fourteen Strings and one int viewcount, each with
 * a plain getter and setter and no parsing or checks. Times, price, pageview and iscollect all
 * stay text, so comparisons, arithmetic or a yes/no reading need conversion by the caller.
 */
package com.fenberix.shibeigaoxin.bean;

public class ServiceContent {

    private String address;
    private String endtime;
    private String icon;
    /**
     * imgpath and icon are two separate image strings; neither is checked or built from the other.
     */
    private String imgpath;
    private String price;
    private String starttime;
    private String timecustcontent;
    private String typename;
    /**
     * viewcount is an int that reads 0 when unset, while pageview is a separate String; setting
     * one never updates the other.
     */
    private int viewcount;
    private String servercontent;
    private String pageview;
    /**
     * A String rather than a boolean, so any yes/no test needs a string compare, and it reads null
     * when never set.
     */
    private String iscollect;
    private String servertype;
    private String servertypename;
    /**
     * phone is stored exactly as given, with no format check.
     */
    private String phone;

    public String getAddress() {
        return address;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getIcon() {
        return icon;
    }

    public String getImgpath() {
        return imgpath;
    }

    public String getIscollect() {
        return iscollect;
    }

    public String getPageview() {
        return pageview;
    }

    public String getPhone() {
        return phone;
    }

    public String getPrice() {
        return price;
    }

    public String getServercontent() {
        return servercontent;
    }

    public String getServertype() {
        return servertype;
    }

    public String getServertypename() {
        return servertypename;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getTimecustcontent() {
        return timecustcontent;
    }

    public String getTypename() {
        return typename;
    }

    public int getViewcount() {
        return viewcount;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public void setIscollect(String iscollect) {
        this.iscollect = iscollect;
    }

    public void setPageview(String pageview) {
        this.pageview = pageview;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setServercontent(String servercontent) {
        this.servercontent = servercontent;
    }

    public void setServertype(String servertype) {
        this.servertype = servertype;
    }

    public void setServertypename(String servertypename) {
        this.servertypename = servertypename;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setTimecustcontent(String timecustcontent) {
        this.timecustcontent = timecustcontent;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public void setViewcount(int viewcount) {
        this.viewcount = viewcount;
    }
}
