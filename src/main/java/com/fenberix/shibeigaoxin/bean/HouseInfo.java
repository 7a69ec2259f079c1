/*
 * Holds one housing project's details together with its image entries and attachment entries as
 * plain mutable values, with getters and setters and no logic. The three parts are independent
 * objects: houseInfo carries the project's descriptive fields, imgList its pictures and
 * accessoryList its uploaded files. Each entry in the two lists carries its own rental_houseid,
 * and nothing here links or checks those ids against one another. Every field stays at its Java
 * default (null for objects, 0 for ints) until its setter is called.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class HouseInfo {
    /**
     * Null, not empty, until setAccessoryList is called, so callers must check for null before
     * iterating. The getter hands back this same list object rather than a copy, so changes made
     * through it show up here.
     */
    private List<AccessoryListBean> accessoryList;
    private HouseInfoBean          houseInfo;
    /**
     * Same rule as accessoryList: it is null until set and is returned by reference rather than
     * copied.
     */
    private List<ImgListBean>      imgList;

    public List<AccessoryListBean> getAccessoryList() {
        return accessoryList;
    }

    public HouseInfoBean getHouseInfo() {
        return houseInfo;
    }

    public List<ImgListBean> getImgList() {
        return imgList;
    }

    public void setAccessoryList(List<AccessoryListBean> accessoryList) {
        this.accessoryList = accessoryList;
    }

    public void setHouseInfo(HouseInfoBean houseInfo) {
        this.houseInfo = houseInfo;
    }

    public void setImgList(List<ImgListBean> imgList) {
        this.imgList = imgList;
    }
    /**
     * Descriptive record for the project itself. house_num and viewcount read 0 when never set,
     * which cannot be told apart from a stored zero.
     */
    public static class HouseInfoBean {
        private String address;
        private String apply_condition;
        private String coverpath;
        private String district;
        private int    house_num;
        private String intro;
        private String project_name;
        private int    viewcount;

        public String getAddress() {
            return address;
        }

        public String getApply_condition() {
            return apply_condition;
        }

        public String getCoverpath() {
            return coverpath;
        }

        public String getDistrict() {
            return district;
        }

        public int getHouse_num() {
            return house_num;
        }

        public String getIntro() {
            return intro;
        }

        public String getProject_name() {
            return project_name;
        }

        public int getViewcount() {
            return viewcount;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setApply_condition(String apply_condition) {
            this.apply_condition = apply_condition;
        }

        public void setCoverpath(String coverpath) {
            this.coverpath = coverpath;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setHouse_num(int house_num) {
            this.house_num = house_num;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setProject_name(String project_name) {
            this.project_name = project_name;
        }

        public void setViewcount(int viewcount) {
            this.viewcount = viewcount;
        }
    }

    /**
     * One picture entry with two path strings, imgpath and contractionpath; the class does nothing
     * to relate or validate them.
     */
    public static class ImgListBean {
        private String contractionpath;
        private String imgpath;
        /**
         * An int here and in AccessoryListBean, while HouseList.DatalistBean keeps a field of the
         * same name as a String, so matching entries across the two classes needs a conversion.
         */
        private int    rental_houseid;
        private int    rentalimg_id;

        public String getContractionpath() {
            return contractionpath;
        }

        public String getImgpath() {
            return imgpath;
        }

        public int getRental_houseid() {
            return rental_houseid;
        }

        public int getRentalimg_id() {
            return rentalimg_id;
        }

        public void setContractionpath(String contractionpath) {
            this.contractionpath = contractionpath;
        }

        public void setImgpath(String imgpath) {
            this.imgpath = imgpath;
        }

        public void setRental_houseid(int rental_houseid) {
            this.rental_houseid = rental_houseid;
        }

        public void setRentalimg_id(int rentalimg_id) {
            this.rentalimg_id = rentalimg_id;
        }
    }

    /**
     * One uploaded file entry. uploaddate is kept as raw text, so any date ordering or formatting
     * has to parse it first.
     */
    public static class AccessoryListBean {
        private int    accessory_id;
        private String custid;
        private String file_path;
        private String filename;
        private String nickname;
        private int    rental_houseid;
        private String uploaddate;

        public int getAccessory_id() {
            return accessory_id;
        }

        public String getCustid() {
            return custid;
        }

        public String getFile_path() {
            return file_path;
        }

        public String getFilename() {
            return filename;
        }

        public String getNickname() {
            return nickname;
        }

        public int getRental_houseid() {
            return rental_houseid;
        }

        public String getUploaddate() {
            return uploaddate;
        }

        public void setAccessory_id(int accessory_id) {
            this.accessory_id = accessory_id;
        }

        public void setCustid(String custid) {
            this.custid = custid;
        }

        public void setFile_path(String file_path) {
            this.file_path = file_path;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRental_houseid(int rental_houseid) {
            this.rental_houseid = rental_houseid;
        }

        public void setUploaddate(String uploaddate) {
            this.uploaddate = uploaddate;
        }
    }

}
