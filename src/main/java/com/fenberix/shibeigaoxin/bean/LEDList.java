/*
 * Holds a contact phone text and a list of display entries. Both the holder and each entry
 * implement Serializable, so the whole structure can be written through Java serialization as long
 * as the list object itself is serializable. There is no logic beyond getters and setters, list is
 * null until setList runs, and getList returns the stored list rather than a copy.
 */
package com.fenberix.shibeigaoxin.bean;

import java.io.Serializable;
import java.util.List;

public class LEDList implements Serializable {
    private String           contactphone;
    private List<ListBean> list;

    public String getContactphone() {
        return contactphone;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setContactphone(String contactphone) {
        this.contactphone = contactphone;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One display entry. Every field is a String except playtype, so times, resolution and voltage
     * reach callers as unparsed text.
     */
    public static class ListBean implements Serializable {

        private String brands;
        private String code;
        private String ledsite;
        private String resolution;
        private String panel_type;
        private String color;
        private String corresponding;
        /**
         * play_time and end_time are separate strings with no check that one comes before the
         * other, so comparing them needs parsing first.
         */
        private String play_time;
        private String end_time;
        private String voltage;
        private String ledname;
        /**
         * led_id is a String here, so lookups by it compare text, not numbers, and a null id is
         * not rejected.
         */
        private String led_id;
        /**
         * The only int field; it reads 0 when never set, and the values it may take are not
         * checked here.
         */
        private int playtype;
        /**
         * Held as one String; any splitting into several paths is left to callers.
         */
        private String imagespath;

        public String getBrands() {
            return brands;
        }

        public String getCode() {
            return code;
        }

        public String getColor() {
            return color;
        }

        public String getCorresponding() {
            return corresponding;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getImagespath() {
            return imagespath;
        }

        public String getLed_id() {
            return led_id;
        }

        public String getLedname() {
            return ledname;
        }

        public String getLedsite() {
            return ledsite;
        }

        public String getPanel_type() {
            return panel_type;
        }

        public String getPlay_time() {
            return play_time;
        }

        public int getPlaytype() {
            return playtype;
        }

        public String getResolution() {
            return resolution;
        }

        public String getVoltage() {
            return voltage;
        }

        public void setBrands(String brands) {
            this.brands = brands;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setCorresponding(String corresponding) {
            this.corresponding = corresponding;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setImagespath(String imagespath) {
            this.imagespath = imagespath;
        }

        public void setLed_id(String led_id) {
            this.led_id = led_id;
        }

        public void setLedname(String ledname) {
            this.ledname = ledname;
        }

        public void setLedsite(String ledsite) {
            this.ledsite = ledsite;
        }

        public void setPanel_type(String panel_type) {
            this.panel_type = panel_type;
        }

        public void setPlay_time(String play_time) {
            this.play_time = play_time;
        }

        public void setPlaytype(int playtype) {
            this.playtype = playtype;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }

        public void setVoltage(String voltage) {
            this.voltage = voltage;
        }
    }
}
