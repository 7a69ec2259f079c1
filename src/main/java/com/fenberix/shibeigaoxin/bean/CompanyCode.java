package com.fenberix.shibeigaoxin.bean;

/**
 * Holds a single qrcodepath string that stays null until it is set.
 */
public class CompanyCode {
    private String qrcodepath;

    public String getQrcodepath() {
        return qrcodepath;
    }

    public void setQrcodepath(String qrcodepath) {
        this.qrcodepath = qrcodepath;
    }
}
