/*
 * Describes one step of a timeline: a name, an int state and two int icon values for the selected
 * and unselected look. Values are stored and returned with no logic, and the ints default to 0
 * when unset.
 */
package com.fenberix.shibeigaoxin.bean;

public class LoanStateTimeline {
    private String name;
    private int state;
    private int iconselect;
    private int iconunselect;

    public int getIconselect() {
        return iconselect;
    }

    public int getIconunselect() {
        return iconunselect;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public void setIconselect(int iconselect) {
        this.iconselect = iconselect;
    }

    public void setIconunselect(int iconunselect) {
        this.iconunselect = iconunselect;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setState(int state) {
        this.state = state;
    }
}
