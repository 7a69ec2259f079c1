/*
 * Pairs an int date with a boolean sign-in flag; a new instance reads as 0 and false until the
 * setters run.
 */
package com.fenberix.shibeigaoxin.bean;

public class Signlist {
    private int date;
    private boolean issignin;

    public int getDate() {
        return date;
    }

    public boolean isIssignin() {
        return issignin;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public void setIssignin(boolean issignin) {
        this.issignin = issignin;
    }
}
