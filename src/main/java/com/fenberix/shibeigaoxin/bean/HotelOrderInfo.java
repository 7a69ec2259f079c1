/*
 * Holds the details of one hotel order as flat fields: dates, check-in name, hotel name, phones,
 * position, price, status codes and rating values, each read and written by its own accessor with
 * no checking or conversion. Unlike HotelOrder.HotelOrderBean it is not Serializable, and several
 * values that are numbers there are Strings here.
 */
package com.fenberix.shibeigaoxin.bean;

public class HotelOrderInfo {

    /**
     * A field that is never set keeps its default of 0 for ints or null for Strings, and callers
     * cannot tell that default from a value that was set.
     */
    private int room_number;
    private String checkin_time;
    private String checkout_time;
    private String order_num;
    /**
     * hotel_phone and phone_number are separate Strings with their own getters and setters, so
     * setting one does not change the other.
     */
    private String hotel_phone;
    private String order_id;
    private int hotel_environment;
    /**
     * order_status and isrefund are plain ints that default to 0, while HotelRefundResult carries
     * its orderStatus as a String.
     */
    private int order_status;
    /**
     * checkin_days is stored on its own; nothing here computes it from checkin_time and
     * checkout_time or checks that they match.
     */
    private int checkin_days;
    private int service_attitude;
    private int layout_environment;
    private int hotel_layout_id;
    private String hotel_layout;
    private String hotel_name;
    /**
     * Latitude and longitude are Strings here, unlike the doubles in HotelInfo.HotelBean, so a map
     * or distance calculation must parse them first and cope with null or malformed text.
     */
    private String latitude;
    private String phone_photo;
    /**
     * The total price is kept as text, so a value set as "128.00" comes back as that exact string;
     * HotelOrder.HotelOrderBean holds the same name as a double.
     */
    private String room_total_price;
    private String comment;
    private String longitude;
    private String phone_number;
    /**
     * create_time is kept as a String, with no parsing or format check here.
     */
    private String create_time;
    private String checkin_people_name;
    private int isrefund;
    public int getCheckin_days() {
        return checkin_days;
    }

    public String getCheckin_people_name() {
        return checkin_people_name;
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

    public String getCreate_time() {
        return create_time;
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

    public String getHotel_phone() {
        return hotel_phone;
    }

    public int getIsrefund() {
        return isrefund;
    }

    public String getLatitude() {
        return latitude;
    }

    public int getLayout_environment() {
        return layout_environment;
    }

    public String getLongitude() {
        return longitude;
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

    public String getPhone_number() {
        return phone_number;
    }

    public String getPhone_photo() {
        return phone_photo;
    }

    public int getRoom_number() {
        return room_number;
    }

    public String getRoom_total_price() {
        return room_total_price;
    }

    public int getService_attitude() {
        return service_attitude;
    }

    public void setCheckin_days(int checkin_days) {
        this.checkin_days = checkin_days;
    }

    public void setCheckin_people_name(String checkin_people_name) {
        this.checkin_people_name = checkin_people_name;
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

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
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

    public void setHotel_phone(String hotel_phone) {
        this.hotel_phone = hotel_phone;
    }

    public void setIsrefund(int isrefund) {
        this.isrefund = isrefund;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLayout_environment(int layout_environment) {
        this.layout_environment = layout_environment;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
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

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setPhone_photo(String phone_photo) {
        this.phone_photo = phone_photo;
    }

    public void setRoom_number(int room_number) {
        this.room_number = room_number;
    }

    public void setRoom_total_price(String room_total_price) {
        this.room_total_price = room_total_price;
    }

    public void setService_attitude(int service_attitude) {
        this.service_attitude = service_attitude;
    }
}
