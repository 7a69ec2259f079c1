/*
 * Holds one int, sTATUS, read and written through its getter and setter; it is 0 until set.
 */
package com.fenberix.shibeigaoxin.bean;

public class WIFICheckResult {
    private int sTATUS;

    public int getSTATUS() {
        return sTATUS;
    }

    public void setSTATUS(int sTATUS) {
        this.sTATUS = sTATUS;
    }
}
