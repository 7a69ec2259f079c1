/*
 * Wraps a list of hotel orders: HotelOrder only carries the list, and each HotelOrderBean holds
 * one order's dates, price, status codes, rating fields and hotel details as plain fields. Only
 * HotelOrderBean implements Serializable, so a single order can go through Java serialization
 * while the wrapper cannot. No method computes or checks anything; getters return stored values
 * and setters overwrite them.
 */
package com.fenberix.shibeigaoxin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Not Serializable, so passing a HotelOrder where a Serializable is required will not compile, and
 * writing one through an ObjectOutputStream throws NotSerializableException.
 */
public class HotelOrder {

    /**
     * Null until setHotel_order runs, and the getter returns this same list rather than a copy.
     */
    private List<HotelOrderBean> hotel_order;

    public List<HotelOrderBean> getHotel_order() {
        return hotel_order;
    }

    public void setHotel_order(List<HotelOrderBean> hotel_order) {
        this.hotel_order = hotel_order;
    }

    /**
     * Static nested, so serializing one order writes only its own fields and never pulls in the
     * enclosing HotelOrder. Without a declared serialVersionUID, any change to these fields
     * changes the derived one and stops older serialized orders from reading back.
     */
    public static class HotelOrderBean implements Serializable {

        /**
         * check_in, order_status, isrefund, is_assess and is_charge are plain ints that default to
         * 0, and nothing here limits them to particular values.
         */
        private int check_in;
        /**
         * The check-in and check-out times are Strings and checkin_days is a separate int; no code
         * here derives one from the others or checks that they agree.
         */
        private String checkout_time;
        private String checkin_time;
        /**
         * A double here, while HotelOrderInfo stores room_total_price as a String, so moving a
         * price between the two types needs a conversion.
         */
        private double room_total_price;
        private String order_id;
        /**
         * hotel_environment, service_attitude and layout_environment are ints with no range check,
         * so their setters accept any value, negatives included.
         */
        private int hotel_environment;
        private int order_status;
        private int checkin_days;
        private int service_attitude;
        private int layout_environment;
        private int isrefund;
        private String order_num;
        private String comment;
        private int hotel_layout_id;
        private String hotel_layout;
        private String hotel_name;
        private String phone_photo;
        private int is_assess;
        private int is_charge;

        public int getCheck_in() {
            return check_in;
        }

        public int getCheckin_days() {
            return checkin_days;
        }

        public String getCheckin_time() {
            return checkin_time;
        }

        public String getCheckout_time() {
            return checkout_time;
        }

        public String getComment() {
            return comment;
        }

        public int getHotel_environment() {
            return hotel_environment;
        }

        public String getHotel_layout() {
            return hotel_layout;
        }

        public int getHotel_layout_id() {
            return hotel_layout_id;
        }

        public String getHotel_name() {
            return hotel_name;
        }

        public int getIs_assess() {
            return is_assess;
        }

        public int getIs_charge() {
            return is_charge;
        }

        public int getIsrefund() {
            return isrefund;
        }

        public int getLayout_environment() {
            return layout_environment;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_num() {
            return order_num;
        }

        public int getOrder_status() {
            return order_status;
        }

        public String getPhone_photo() {
            return phone_photo;
        }

        public double getRoom_total_price() {
            return room_total_price;
        }

        public int getService_attitude() {
            return service_attitude;
        }

        public void setCheck_in(int check_in) {
            this.check_in = check_in;
        }

        public void setCheckin_days(int checkin_days) {
            this.checkin_days = checkin_days;
        }

        public void setCheckin_time(String checkin_time) {
            this.checkin_time = checkin_time;
        }

        public void setCheckout_time(String checkout_time) {
            this.checkout_time = checkout_time;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setHotel_environment(int hotel_environment) {
            this.hotel_environment = hotel_environment;
        }

        public void setHotel_layout(String hotel_layout) {
            this.hotel_layout = hotel_layout;
        }

        public void setHotel_layout_id(int hotel_layout_id) {
            this.hotel_layout_id = hotel_layout_id;
        }

        public void setHotel_name(String hotel_name) {
            this.hotel_name = hotel_name;
        }

        public void setIs_assess(int is_assess) {
            this.is_assess = is_assess;
        }

        public void setIs_charge(int is_charge) {
            this.is_charge = is_charge;
        }

        public void setIsrefund(int isrefund) {
            this.isrefund = isrefund;
        }

        public void setLayout_environment(int layout_environment) {
            this.layout_environment = layout_environment;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public void setPhone_photo(String phone_photo) {
            this.phone_photo = phone_photo;
        }

        public void setRoom_total_price(double room_total_price) {
            this.room_total_price = room_total_price;
        }

        public void setService_attitude(int service_attitude) {
            this.service_attitude = service_attitude;
        }
    }
}
