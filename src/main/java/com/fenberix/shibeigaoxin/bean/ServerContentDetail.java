/*
 * Carries one content record: an int content id and an int view count, plus strings for the
 * address, image path, price, type fields, text, and start, end and release times. All values are
 * stored and returned as given with no parsing, so callers must convert them before comparing
 * times or computing with the price.
 */
package com.fenberix.shibeigaoxin.bean;

public class ServerContentDetail {

    private String address;
    /**
     * Both ints read 0 when unset, so a contentid of 0 cannot be told apart from an id that was
     * never set.
     */
    private int contentid;
    private String endtime;
    private String img_path;
    /**
     * price is text, so "12.50" stays a String; any arithmetic needs parsing, which fails on an
     * empty or non-numeric value.
     */
    private String price;
    private String releasetime;
    private String servercontent;
    /**
     * servertype and servertypename are set separately and never checked against each other, and
     * neither is checked against typename.
     */
    private String servertype;
    private String servertypename;
    private String starttime;
    private String timecustcontent;
    private String typename;
    private int viewcount;

    public String getAddress() {
        return address;
    }

    public int getContentid() {
        return contentid;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getImg_path() {
        return img_path;
    }

    public String getPrice() {
        return price;
    }

    public String getReleasetime() {
        return releasetime;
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

    public void setContentid(int contentid) {
        this.contentid = contentid;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setReleasetime(String releasetime) {
        this.releasetime = releasetime;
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
