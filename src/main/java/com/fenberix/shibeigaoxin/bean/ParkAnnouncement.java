/*
 * Holds a list of BulletinListBean entries, each with an int bulletin_id, an int rowid and the
 * Strings createtime and title, all behind plain get/set pairs; the list is null until set and is
 * returned by reference.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class ParkAnnouncement {


    /**
     * The field name begins with a capital B, while the getter, setter and setter parameter use
     * the usual lowercase form.
     */
    private List<BulletinListBean> BulletinList;

    public List<BulletinListBean> getBulletinList() {
        return BulletinList;
    }

    public void setBulletinList(List<BulletinListBean> bulletinList) {
        // No this. prefix is needed here because Java names are case-sensitive, so the parameter
        // bulletinList does not shadow the field BulletinList.
        BulletinList = bulletinList;
    }

    public static class BulletinListBean {

        private int bulletin_id;
        private String createtime;
        private String title;
        /**
         * rowid is an int that defaults to 0 and is not derived from the entry's place in the
         * list.
         */
        private int rowid;

        public int getBulletin_id() {
            return bulletin_id;
        }

        public String getCreatetime() {
            return createtime;
        }

        public int getRowid() {
            return rowid;
        }

        public String getTitle() {
            return title;
        }

        public void setBulletin_id(int bulletin_id) {
            this.bulletin_id = bulletin_id;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setRowid(int rowid) {
            this.rowid = rowid;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
