/*
 * Stores three Strings for one appointment entry, each with a plain getter and setter and no
 * checks, so an unset value stays null.
 */
package com.fenberix.shibeigaoxin.bean;

/**
 * 约定界面bean
 */

public class AttractAppointment {
    // 这条数据用来装时间 位置 和指定时间段

    public String getApoint_date() {
        return apoint_date;
    }

    public void setApoint_date(String apoint_date) {
        this.apoint_date = apoint_date;
    }

    private String apoint_date;
    private String location;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTimeBucket() {
        return timeBucket;
    }

    public void setTimeBucket(String timeBucket) {
        this.timeBucket = timeBucket;
    }

    /**
     * Declared after its accessors; field order has no effect on behaviour here.
     */
    private String timeBucket;
}
