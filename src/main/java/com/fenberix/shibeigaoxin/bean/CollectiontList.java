/*
 * Holds a list of collection entries, each a plain mutable record. The outer object owns only the
 * list reference. The nested static class carries the data for one entry and has nothing beyond
 * getter and setter pairs, so any rule about its ids or text is up to callers.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class CollectiontList {

    /**
     * Null until setMyCollectionList is called. The getter returns this same reference, so changes
     * made through it show up in this object.
     */
    private List<MyCollectionListBean> myCollectionList;

    public List<MyCollectionListBean> getMyCollectionList() {
        return myCollectionList;
    }

    public void setMyCollectionList(List<MyCollectionListBean> myCollectionList) {
        this.myCollectionList = myCollectionList;
    }

    /**
     * One entry. collect_id, server_id and hotel_id are ints, so an unset value reads as 0, while
     * the String fields read as null when unset.
     */
    public static class MyCollectionListBean {
        private int collect_id;
        private int server_id;
        private String servercontent;
        private String servertypename;
        private String servertypestate;
        /**
         * Kept as a raw String that nothing here parses or checks, so any date handling or
         * ordering by time is the caller's work.
         */
        private String collectiontime;
        private int hotel_id;
        private String hotel_name;
        private String img_path;

        public int getCollect_id() {
            return collect_id;
        }

        public void setCollect_id(int collect_id) {
            this.collect_id = collect_id;
        }

        public int getServer_id() {
            return server_id;
        }

        public void setServer_id(int server_id) {
            this.server_id = server_id;
        }

        public String getServercontent() {
            return servercontent;
        }

        public void setServercontent(String servercontent) {
            this.servercontent = servercontent;
        }

        public String getServertypename() {
            return servertypename;
        }

        public void setServertypename(String servertypename) {
            this.servertypename = servertypename;
        }

        public String getServertypestate() {
            return servertypestate;
        }

        public void setServertypestate(String servertypestate) {
            this.servertypestate = servertypestate;
        }

        public String getCollectiontime() {
            return collectiontime;
        }

        public void setCollectiontime(String collectiontime) {
            this.collectiontime = collectiontime;
        }

        public int getHotel_id() {
            return hotel_id;
        }

        public void setHotel_id(int hotel_id) {
            this.hotel_id = hotel_id;
        }

        public String getHotel_name() {
            return hotel_name;
        }

        public void setHotel_name(String hotel_name) {
            this.hotel_name = hotel_name;
        }

        public String getImg_path() {
            return img_path;
        }

        public void setImg_path(String img_path) {
            this.img_path = img_path;
        }
    }
}
