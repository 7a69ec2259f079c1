/*
 * Holds two path Strings that are set and read independently; both are null until set, and nothing
 * checks their format.
 */
package com.fenberix.shibeigaoxin.bean;

/**
 * 生成二维码
 */
public class CreateParkingQrCode {

    private String path;
    private String xcxpath;

    public String getPath() {
        return path;
    }

    public String getXcxpath() {
        return xcxpath;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setXcxpath(String xcxpath) {
        this.xcxpath = xcxpath;
    }
}
