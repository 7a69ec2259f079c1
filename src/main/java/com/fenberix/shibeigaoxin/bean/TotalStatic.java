/*
 * Holds six time totals as Strings, in hour and minute pairs for day, month and overall, each set
 * and read directly with no parsing or range checks.
 */
package com.fenberix.shibeigaoxin.bean;

public class TotalStatic {
    private String dayhours;
    private String daymins;
    /**
     * Singular "hour", unlike dayhours and totalhours, so its accessors are getMonthhour and
     * setMonthhour.
     */
    private String monthhour;
    private String monthmins;
    private String totalhours;
    /**
     * Minutes are kept apart from hours, so a full duration is hours times 60 plus minutes after
     * both are parsed; "2" and "30" give 150.
     */
    private String totalmins;

    public String getDayhours() {
        return dayhours;
    }

    public String getDaymins() {
        return daymins;
    }

    public String getMonthhour() {
        return monthhour;
    }

    public String getMonthmins() {
        return monthmins;
    }

    public String getTotalhours() {
        return totalhours;
    }

    public String getTotalmins() {
        return totalmins;
    }

    public void setDayhours(String dayhours) {
        this.dayhours = dayhours;
    }

    public void setDaymins(String daymins) {
        this.daymins = daymins;
    }

    public void setMonthhour(String monthhour) {
        this.monthhour = monthhour;
    }

    public void setMonthmins(String monthmins) {
        this.monthmins = monthmins;
    }

    public void setTotalhours(String totalhours) {
        this.totalhours = totalhours;
    }

    public void setTotalmins(String totalmins) {
        this.totalmins = totalmins;
    }
}
