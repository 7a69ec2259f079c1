/*
 * Wraps a single list of nested records, each a flat set of String and int fields with a getter
 * and a setter apiece and no other logic. The list is stored and returned by reference and reads
 * null until setDataList is called, so callers must check for null before iterating.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

/**
 * 企业服务
 */
public class CompanyService {

    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * Static nested class, so records can be built without an enclosing CompanyService. Neither
     * class implements Serializable.
     */
    public static class DataListBean {

        /**
         * The apoint_ and reply_ fields are independent: nothing requires reply fields to be set
         * when appointment fields are, so any of them may read null or 0.
         */
        private String apoint_contents;
        private String apoint_datetimes;
        private int apoint_period;
        private String nickname;
        private String reply_contents;
        private String reply_datetimes;
        private String reply_personid;
        /**
         * A plain int with no range check; whatever value is set comes back unchanged from
         * getReply_state.
         */
        private int reply_state;
        /**
         * Kept as given and not checked against the element's position in dataList.
         */
        private int rownum;

        public String getApoint_contents() {
            return apoint_contents;
        }

        public String getApoint_datetimes() {
            return apoint_datetimes;
        }

        public int getApoint_period() {
            return apoint_period;
        }

        public String getNickname() {
            return nickname;
        }

        public String getReply_contents() {
            return reply_contents;
        }

        public String getReply_datetimes() {
            return reply_datetimes;
        }

        public String getReply_personid() {
            return reply_personid;
        }

        public int getReply_state() {
            return reply_state;
        }

        public int getRownum() {
            return rownum;
        }

        public void setApoint_contents(String apoint_contents) {
            this.apoint_contents = apoint_contents;
        }

        public void setApoint_datetimes(String apoint_datetimes) {
            this.apoint_datetimes = apoint_datetimes;
        }

        public void setApoint_period(int apoint_period) {
            this.apoint_period = apoint_period;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setReply_contents(String reply_contents) {
            this.reply_contents = reply_contents;
        }

        public void setReply_datetimes(String reply_datetimes) {
            this.reply_datetimes = reply_datetimes;
        }

        public void setReply_personid(String reply_personid) {
            this.reply_personid = reply_personid;
        }

        public void setReply_state(int reply_state) {
            this.reply_state = reply_state;
        }

        public void setRownum(int rownum) {
            this.rownum = rownum;
        }
    }
}
