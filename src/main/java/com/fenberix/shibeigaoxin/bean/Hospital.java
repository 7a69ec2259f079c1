/*
 * Holds one hospital record together with its department list as plain beans. Hospital,
 * HospitalBean and DepartmentListBean all implement Serializable, so a whole Hospital can be
 * written with Java serialization, provided the List stored in department_list is itself
 * serializable, as ArrayList is. Every getter returns what its setter last stored, or null or 0 if
 * nothing was set, and lists are shared by reference rather than copied.
 */
package com.fenberix.shibeigaoxin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested classes, so the JVM derives one from each
 * class's shape; adding or removing a field changes it, and serialized copies made before the
 * change will no longer read back.
 */
public class Hospital implements Serializable {

    private List<DepartmentListBean> department_list;
    private HospitalBean hospital;

    public List<DepartmentListBean> getDepartment_list() {
        return department_list;
    }

    public HospitalBean getHospital() {
        return hospital;
    }

    public void setDepartment_list(List<DepartmentListBean> department_list) {
        this.department_list = department_list;
    }

    public void setHospital(HospitalBean hospital) {
        this.hospital = hospital;
    }

    public static class HospitalBean implements Serializable {

        private String hospital_describe;
        private int hospital_id;
        private String hospital_name;
        private String introduce;
        /**
         * latitude and longitude are Strings; they must be parsed, for example with
         * Double.parseDouble, before any math, and guarded against null.
         */
        private String latitude;
        private String located;
        private String located_describe;
        private String longitude;
        /**
         * Kept as text, so leading zeros and symbols stay intact.
         */
        private String phone_number;
        private String phone_photo;

        public String getHospital_describe() {
            return hospital_describe;
        }

        /**
         * Primitive int, so it reads 0 until setHospital_id is called.
         */
        public int getHospital_id() {
            return hospital_id;
        }

        public String getHospital_name() {
            return hospital_name;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLocated() {
            return located;
        }

        public String getLocated_describe() {
            return located_describe;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public String getPhone_photo() {
            return phone_photo;
        }

        public void setHospital_describe(String hospital_describe) {
            this.hospital_describe = hospital_describe;
        }

        public void setHospital_id(int hospital_id) {
            this.hospital_id = hospital_id;
        }

        public void setHospital_name(String hospital_name) {
            this.hospital_name = hospital_name;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLocated(String located) {
            this.located = located;
        }

        public void setLocated_describe(String located_describe) {
            this.located_describe = located_describe;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setPhone_number(String phone_number) {
            this.phone_number = phone_number;
        }

        public void setPhone_photo(String phone_photo) {
            this.phone_photo = phone_photo;
        }
    }

    public static class DepartmentListBean implements Serializable {

        private String department_code;
        /**
         * Level-1 and level-2 codes and names are separate, unlinked strings; nothing here keeps a
         * code consistent with its name, so whoever sets them must.
         */
        private String department_code_level1;
        private String department_code_level2;
        private String department_codeid;
        private String department_name_level1;
        private String department_name_level2;

        public String getDepartment_code() {
            return department_code;
        }

        public String getDepartment_code_level1() {
            return department_code_level1;
        }

        public String getDepartment_code_level2() {
            return department_code_level2;
        }

        public String getDepartment_codeid() {
            return department_codeid;
        }

        public String getDepartment_name_level1() {
            return department_name_level1;
        }

        public String getDepartment_name_level2() {
            return department_name_level2;
        }

        public void setDepartment_code(String department_code) {
            this.department_code = department_code;
        }

        public void setDepartment_code_level1(String department_code_level1) {
            this.department_code_level1 = department_code_level1;
        }

        public void setDepartment_code_level2(String department_code_level2) {
            this.department_code_level2 = department_code_level2;
        }

        public void setDepartment_codeid(String department_codeid) {
            this.department_codeid = department_codeid;
        }

        public void setDepartment_name_level1(String department_name_level1) {
            this.department_name_level1 = department_name_level1;
        }

        public void setDepartment_name_level2(String department_name_level2) {
            this.department_name_level2 = department_name_level2;
        }
    }
}
