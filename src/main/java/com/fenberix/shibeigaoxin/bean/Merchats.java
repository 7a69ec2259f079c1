/*
 * Holds a list of merchant-area notices, each an InfomationBean carrying id, title, summary, image
 * path, comment and view counts, read flag and publish time. Nothing is derived: every value sits
 * in its field as set, ints read 0 and strings null until a setter runs.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

/**
 * 功能：商圈信息的构造类
 */

public class Merchats {
    /**
     * Null until setInfomation, so callers that iterate it must check for null first.
     */
    private List<InfomationBean> infomation;

    public List<InfomationBean> getInfomation() {
        return infomation;
    }

    public void setInfomation(List<InfomationBean> infomation) {
        this.infomation = infomation;
    }

    /**
     * ainforid is a String here while MerchatsInfo keeps it as an int, so matching the two needs a
     * conversion such as Integer.parseInt, which throws NumberFormatException on non-numeric text.
     */
    public static class InfomationBean {
        // 启事编号
        private String ainforid;

        // 评论个数
        private int discuznum;

        // 商圈图片
        private String img_path;

        // 用户是否已读该信息
        private int readstatus;

        // 摘要
        private String summary;

        // 标题
        private String title;

        // 浏览量
        private int view_num;

        // 发布时间
        private String xupdatetimes;

        public String getAinforid() {
            return ainforid;
        }

        public int getDiscuznum() {
            return discuznum;
        }

        public String getImg_path() {
            return img_path;
        }

        /**
         * readstatus is a plain int with no allowed values enforced here, so an unset bean reports
         * 0.
         */
        public int getReadstatus() {
            return readstatus;
        }

        public String getSummary() {
            return summary;
        }

        public String getTitle() {
            return title;
        }

        public int getView_num() {
            return view_num;
        }

        public String getXupdatetimes() {
            return xupdatetimes;
        }

        public void setAinforid(String ainforid) {
            this.ainforid = ainforid;
        }

        public void setDiscuznum(int discuznum) {
            this.discuznum = discuznum;
        }

        public void setImg_path(String img_path) {
            this.img_path = img_path;
        }

        public void setReadstatus(int readstatus) {
            this.readstatus = readstatus;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setView_num(int view_num) {
            this.view_num = view_num;
        }

        public void setXupdatetimes(String xupdatetimes) {
            this.xupdatetimes = xupdatetimes;
        }
    }
}
