/*
 * Holds a list of PropertyCompanyBean records. Each is a company entry with an id, name, address,
 * phone, description text, photo path and a latitude/longitude pair. All members are bare fields
 * with getters and setters, and nothing here validates coordinates or formats.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class PropertyList {

    /**
     * Null until set. The getter returns the stored list itself, so removing entries through it
     * changes this object.
     */
    private List<PropertyCompanyBean> property_company;

    public List<PropertyCompanyBean> getProperty_company() {
        return property_company;
    }

    public void setProperty_company(List<PropertyCompanyBean> property_company) {
        this.property_company = property_company;
    }

    public static class PropertyCompanyBean {

        private String company_address;
        /**
         * An unset company_id reads 0, because the int type has no null to mark a missing value.
         */
        private int company_id;
        private String company_name;
        private String introduce;
        /**
         * Latitude and longitude are doubles that default to 0.0 when unset. Since 0,0 is also a
         * real coordinate, a missing position cannot be told apart from one at 0,0 without other
         * checks. No range such as -90 to 90 is enforced.
         */
        private double latitude;
        private String located_describe;
        private double longitude;
        private String phone_number;
        private String photo_path;

        public String getCompany_address() {
            return company_address;
        }

        public int getCompany_id() {
            return company_id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getIntroduce() {
            return introduce;
        }

        public double getLatitude() {
            return latitude;
        }

        public String getLocated_describe() {
            return located_describe;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public String getPhoto_path() {
            return photo_path;
        }

        public void setCompany_address(String company_address) {
            this.company_address = company_address;
        }

        public void setCompany_id(int company_id) {
            this.company_id = company_id;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLocated_describe(String located_describe) {
            this.located_describe = located_describe;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setPhone_number(String phone_number) {
            this.phone_number = phone_number;
        }

        public void setPhoto_path(String photo_path) {
            this.photo_path = photo_path;
        }
    }
}
