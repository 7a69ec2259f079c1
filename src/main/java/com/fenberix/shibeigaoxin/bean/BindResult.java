/*
 * Holds the reply to a bind request: an int status, an error message and two id Strings, stored as
 * given with no checks.
 */
package com.fenberix.shibeigaoxin.bean;

/**
 * 执行绑定后获取的是否绑定成功
 */

public class BindResult {

    /**
     * STATUS : 1
     */

    private String ERRMSG;
    /**
     * Defaults to 0 when never set, unlike the 1 shown in the sample above.
     */
    private int STATUS;
    private String UID;
    private String UID_SN;

    public String getERRMSG() {
        return ERRMSG;
    }

    public int getSTATUS() {
        return STATUS;
    }

    public String getUID() {
        return UID;
    }

    public String getUID_SN() {
        return UID_SN;
    }

    public void setERRMSG(String ERRMSG) {
        this.ERRMSG = ERRMSG;
    }

    public void setSTATUS(int STATUS) {
        this.STATUS = STATUS;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public void setUID_SN(String UID_SN) {
        this.UID_SN = UID_SN;
    }
}
