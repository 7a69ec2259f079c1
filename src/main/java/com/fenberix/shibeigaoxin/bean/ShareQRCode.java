/*
 * Carries a single string, share_img_path, stored and returned as given.
 */
package com.fenberix.shibeigaoxin.bean;

public class ShareQRCode {

    private String share_img_path;

    public String getShare_img_path() {
        return share_img_path;
    }

    public void setShare_img_path(String share_img_path) {
        this.share_img_path = share_img_path;
    }
}
