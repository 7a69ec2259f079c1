/*
 * Holds update details: an int updatetype, a versionnum String, the update content text and a url.
 * Fields are read and written directly with no checks, so an unset String is null.
 */
package com.fenberix.shibeigaoxin.bean;

public class VersionInfo {
    /**
     * Reads 0 when never set.
     */
    private int updatetype;
    private String versionnum;
    private String updatecontent;
    private String url;

    public int getUpdatetype() {
        return updatetype;
    }

    public void setUpdatetype(int updatetype) {
        this.updatetype = updatetype;
    }

    public String getVersionnum() {
        return versionnum;
    }

    public void setVersionnum(String versionnum) {
        this.versionnum = versionnum;
    }

    public String getUpdatecontent() {
        return updatecontent;
    }

    public void setUpdatecontent(String updatecontent) {
        this.updatecontent = updatecontent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
