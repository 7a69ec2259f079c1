/*
 * Wraps a list of CouponAdminListBean entries, each holding an int custid, the Strings nickname,
 * telphone and timeslots, and a boolean ischecked flag. The list reference is stored and returned
 * as is, and it stays null until setCouponAdminList runs.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class ParkAdminList {

    private List<CouponAdminListBean> couponAdminList;

    public List<CouponAdminListBean> getCouponAdminList() {
        return couponAdminList;
    }

    public void setCouponAdminList(List<CouponAdminListBean> couponAdminList) {
        this.couponAdminList = couponAdminList;
    }

    public static class CouponAdminListBean {

        private int custid;
        private String nickname;
        private String telphone;
        /**
         * timeslots is a single String; nothing here splits it into separate slots or validates
         * its contents.
         */
        private String timeslots;
        /**
         * ischecked starts false, the same value the field would have without the initializer;
         * only setIschecked changes it.
         */
        private boolean ischecked = false;

        public int getCustid() {
            return custid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTelphone() {
            return telphone;
        }

        public String getTimeslots() {
            return timeslots;
        }

        public boolean isIschecked() {
            return ischecked;
        }

        public void setCustid(int custid) {
            this.custid = custid;
        }

        public void setIschecked(boolean ischecked) {
            this.ischecked = ischecked;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public void setTimeslots(String timeslots) {
            this.timeslots = timeslots;
        }
    }
}
