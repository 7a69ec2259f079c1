/*
 * Holds a hotel's id, name and phone_photo with a list of HotelServerTypeListBean entries, each
 * giving a service type name, an image path and a contentid. Every accessor reads or writes
 * exactly one field, with no validation.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class HotelMenuInfo {

    private String hotel_name;
    private int hotel_id;
    private String phone_photo;
    /**
     * The getter and setter pass this list reference through unchanged, so the list is shared with
     * whoever supplied it; it is null until set.
     */
    private List<HotelServerTypeListBean> hotelServerTypeList;

    public List<HotelServerTypeListBean> getHotelServerTypeList() {
        return hotelServerTypeList;
    }

    public int getHotel_id() {
        return hotel_id;
    }

    public String getHotel_name() {
        return hotel_name;
    }

    public String getPhone_photo() {
        return phone_photo;
    }

    public void setHotelServerTypeList(List<HotelServerTypeListBean> hotelServerTypeList) {
        this.hotelServerTypeList = hotelServerTypeList;
    }

    public void setHotel_id(int hotel_id) {
        this.hotel_id = hotel_id;
    }

    public void setHotel_name(String hotel_name) {
        this.hotel_name = hotel_name;
    }

    public void setPhone_photo(String phone_photo) {
        this.phone_photo = phone_photo;
    }

    public static class HotelServerTypeListBean {

        private String servertypename;
        private String img_path;
        /**
         * These fields share their names with servertypename, img_path and contentid in
         * HotelServerList.ServiceTypeListBean, but the two are separate types with no conversion
         * between them.
         */
        private int contentid;

        public int getContentid() {
            return contentid;
        }

        public String getImg_path() {
            return img_path;
        }

        public String getServertypename() {
            return servertypename;
        }

        public void setContentid(int contentid) {
            this.contentid = contentid;
        }

        public void setImg_path(String img_path) {
            this.img_path = img_path;
        }

        public void setServertypename(String servertypename) {
            this.servertypename = servertypename;
        }
    }
}
