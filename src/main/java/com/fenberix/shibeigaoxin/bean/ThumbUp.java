/*
 * Carries a single int count that reads 0 until setThumb_up is called.
 */
package com.fenberix.shibeigaoxin.bean;

public class ThumbUp {

    private int thumb_up;

    public int getThumb_up() {
        return thumb_up;
    }

    public void setThumb_up(int thumb_up) {
        this.thumb_up = thumb_up;
    }
}
