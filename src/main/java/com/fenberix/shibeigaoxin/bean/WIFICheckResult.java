package com.fenberix.shibeigaoxin.bean;

public class WIFICheckResult {
    private String sTATUS;

    public String getSTATUS() {
        return sTATUS;
    }

    public void setSTATUS(String sTATUS) {
        this.sTATUS = sTATUS;
    }
}
