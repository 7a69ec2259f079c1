/*
 * Holds a list of news summary records; each record has the content, time, title, id and view
 * count fields that NTNewsInfo has, lacks its creator, and adds an image path, an introduction and
 * a read status, with no logic beyond getters and setters.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class NTNewsList {
    /**
     * The field name starts with capitals, so its accessors are getNTnewsList and setNTnewsList;
     * null until set, and the getter returns this same list.
     */
    private List<NTnewsListBean> NTnewsList;

    public List<NTnewsListBean> getNTnewsList() {
        return NTnewsList;
    }

    public void setNTnewsList(List<NTnewsListBean> NTnewsList) {
        this.NTnewsList = NTnewsList;
    }

    /**
     * A class separate from NTNewsInfo even though several fields share names; nothing here
     * converts one into the other.
     */
    public static class NTnewsListBean {
        private String content;
        private String fcreatetimes;
        private String img_path;
        private String introduction;
        private int newid;
        /**
         * An int with no range check; unset, it reads 0.
         */
        private int readstatus;
        private String title;
        private int view_num;

        public String getContent() {
            return content;
        }

        public String getFcreatetimes() {
            return fcreatetimes;
        }

        public String getImg_path() {
            return img_path;
        }

        public String getIntroduction() {
            return introduction;
        }

        public int getNewid() {
            return newid;
        }

        public int getReadstatus() {
            return readstatus;
        }

        public String getTitle() {
            return title;
        }

        public int getView_num() {
            return view_num;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFcreatetimes(String fcreatetimes) {
            this.fcreatetimes = fcreatetimes;
        }

        public void setImg_path(String img_path) {
            this.img_path = img_path;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setNewid(int newid) {
            this.newid = newid;
        }

        public void setReadstatus(int readstatus) {
            this.readstatus = readstatus;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setView_num(int view_num) {
            this.view_num = view_num;
        }
    }
}
