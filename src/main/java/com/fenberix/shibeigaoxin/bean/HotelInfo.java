/*
 * Holds one hotel record together with its room layouts: a HotelInfo owns one HotelBean and a list
 * of HotelLayoutBean entries, and every accessor reads or writes a single field with no checks,
 * parsing or copying. The outer class and both nested classes implement Serializable, so a whole
 * HotelInfo, layout list included, can go through Java serialization in one piece, provided the
 * concrete list and every element in it are serializable. No order of calls is required, and any
 * field left unset keeps its Java default.
 */
package com.fenberix.shibeigaoxin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it, and serialized copies made earlier then fail to read back with
 * InvalidClassException.
 */
public class HotelInfo implements Serializable{

    private HotelBean hotel;
    /**
     * The List interface is not Serializable itself, so serializing succeeds only if the concrete
     * list set here, such as an ArrayList, is serializable. This field stays null until
     * setHotel_layout is called.
     */
    private List<HotelLayoutBean> hotel_layout;

    public HotelBean getHotel() {
        return hotel;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this object and
     * anyone else holding the same reference.
     */
    public List<HotelLayoutBean> getHotel_layout() {
        return hotel_layout;
    }

    public void setHotel(HotelBean hotel) {
        this.hotel = hotel;
    }

    /**
     * Keeps the caller's reference as given, with no null check and no defensive copy.
     */
    public void setHotel_layout(List<HotelLayoutBean> hotel_layout) {
        this.hotel_layout = hotel_layout;
    }

    /**
     * Static nested, so an instance holds no hidden reference to a HotelInfo and can be serialized
     * or passed around on its own.
     */
    public static class HotelBean implements Serializable {

        private String hotel_name;
        /**
         * Until their setters run, numeric fields read 0 and String fields read null, so a 0 id
         * cannot be told apart from an id that was never set.
         */
        private int hotel_id;
        private String phone_photo;
        private String introduce;
        private String hotel_describe;
        private int park_id;
        /**
         * Coordinates are doubles here, whereas HotelOrderInfo keeps latitude and longitude as
         * Strings, so code moving values between the two must convert them.
         */
        private double longitude;
        private double latitude;
        private String located;
        private String located_describe;
        private String phone_number;

        public String getHotel_describe() {
            return hotel_describe;
        }

        public int getHotel_id() {
            return hotel_id;
        }

        public String getHotel_name() {
            return hotel_name;
        }

        public String getIntroduce() {
            return introduce;
        }

        public double getLatitude() {
            return latitude;
        }

        public String getLocated() {
            return located;
        }

        public String getLocated_describe() {
            return located_describe;
        }

        public double getLongitude() {
            return longitude;
        }

        public int getPark_id() {
            return park_id;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public String getPhone_photo() {
            return phone_photo;
        }

        public void setHotel_describe(String hotel_describe) {
            this.hotel_describe = hotel_describe;
        }

        public void setHotel_id(int hotel_id) {
            this.hotel_id = hotel_id;
        }

        public void setHotel_name(String hotel_name) {
            this.hotel_name = hotel_name;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLocated(String located) {
            this.located = located;
        }

        public void setLocated_describe(String located_describe) {
            this.located_describe = located_describe;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setPark_id(int park_id) {
            this.park_id = park_id;
        }

        public void setPhone_number(String phone_number) {
            this.phone_number = phone_number;
        }

        public void setPhone_photo(String phone_photo) {
            this.phone_photo = phone_photo;
        }
    }

    /**
     * Static nested like HotelBean; each entry in the outer hotel_layout list is one of these, and
     * it keeps no link back to its hotel.
     */
    public static class HotelLayoutBean implements Serializable {

        private int hotel_layout_id;
        private int people_number;
        private String floor;
        private String bathroom;
        /**
         * An int with no range check, so any integer passed to the setter is stored unchanged.
         */
        private int has_window;
        private String network;
        private String breakfast;
        /**
         * Held as text rather than a number, so a caller that needs arithmetic must parse it and
         * handle null or non-numeric values itself.
         */
        private String reference_price;
        private String hotel_layout;
        private String bed_type;
        private int pdetermined_number;
        private String floor_space;
        private String photo_path;
        private String hotel_layout_describe;

        public String getBathroom() {
            return bathroom;
        }

        public String getBed_type() {
            return bed_type;
        }

        public String getBreakfast() {
            return breakfast;
        }

        public String getFloor() {
            return floor;
        }

        public String getFloor_space() {
            return floor_space;
        }

        public int getHas_window() {
            return has_window;
        }

        public String getHotel_layout() {
            return hotel_layout;
        }

        public String getHotel_layout_describe() {
            return hotel_layout_describe;
        }

        public int getHotel_layout_id() {
            return hotel_layout_id;
        }

        public String getNetwork() {
            return network;
        }

        public int getPdetermined_number() {
            return pdetermined_number;
        }

        public int getPeople_number() {
            return people_number;
        }

        public String getPhoto_path() {
            return photo_path;
        }

        public String getReference_price() {
            return reference_price;
        }

        public void setBathroom(String bathroom) {
            this.bathroom = bathroom;
        }

        public void setBed_type(String bed_type) {
            this.bed_type = bed_type;
        }

        public void setBreakfast(String breakfast) {
            this.breakfast = breakfast;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public void setFloor_space(String floor_space) {
            this.floor_space = floor_space;
        }

        public void setHas_window(int has_window) {
            this.has_window = has_window;
        }

        public void setHotel_layout(String hotel_layout) {
            this.hotel_layout = hotel_layout;
        }

        public void setHotel_layout_describe(String hotel_layout_describe) {
            this.hotel_layout_describe = hotel_layout_describe;
        }

        public void setHotel_layout_id(int hotel_layout_id) {
            this.hotel_layout_id = hotel_layout_id;
        }

        public void setNetwork(String network) {
            this.network = network;
        }

        public void setPdetermined_number(int pdetermined_number) {
            this.pdetermined_number = pdetermined_number;
        }

        public void setPeople_number(int people_number) {
            this.people_number = people_number;
        }

        public void setPhoto_path(String photo_path) {
            this.photo_path = photo_path;
        }

        public void setReference_price(String reference_price) {
            this.reference_price = reference_price;
        }
    }
}
