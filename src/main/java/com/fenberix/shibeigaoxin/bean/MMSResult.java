/*
 * Holds an int status code and an error message text with plain accessors; STATUS defaults to 0
 * and ERRMSG to null when unset.
 */
package com.fenberix.shibeigaoxin.bean;

public class MMSResult {

    private String ERRMSG;
    private int STATUS;

    public String getERRMSG() {
        return ERRMSG;
    }

    public int getSTATUS() {
        return STATUS;
    }

    public void setERRMSG(String ERRMSG) {
        this.ERRMSG = ERRMSG;
    }

    public void setSTATUS(int STATUS) {
        this.STATUS = STATUS;
    }
}
