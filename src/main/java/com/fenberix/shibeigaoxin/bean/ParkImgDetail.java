/*
 * Holds a single String, detailinfo, read and written through one get/set pair with no checks.
 */
package com.fenberix.shibeigaoxin.bean;

public class ParkImgDetail {

    private String detailinfo;

    public String getDetailinfo() {
        return detailinfo;
    }

    public void setDetailinfo(String detailinfo) {
        this.detailinfo = detailinfo;
    }
}
