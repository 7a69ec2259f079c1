/*
 * Holds a list of user records, each a plain mutable entry with getters and setters and no other
 * logic.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class CompanyCustList  {

    /**
     * Null until setUserList is called; the list is returned by reference.
     */
    private List<UserListBean> userList;

    public List<UserListBean> getUserList() {
        return userList;
    }

    public void setUserList(List<UserListBean> userList) {
        this.userList = userList;
    }

    /**
     * One user. Every field is a String except headindex, an int that reads as 0 when unset.
     * Nothing here ties headindex to head, so callers must keep the two in step.
     */
    public static class UserListBean {
        private String telphone;
        /**
         * A String rather than a boolean, so callers compare its text; null means it was never
         * set.
         */
        private String iscouponauth;
        private String relname;
        private String custccid;
        private String img;
        private String head;
        private int headindex;

        public String getTelphone() {
            return telphone;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public String getIscouponauth() {
            return iscouponauth;
        }

        public void setIscouponauth(String iscouponauth) {
            this.iscouponauth = iscouponauth;
        }

        public String getRelname() {
            return relname;
        }

        public void setRelname(String relname) {
            this.relname = relname;
        }

        public String getCustccid() {
            return custccid;
        }

        public void setCustccid(String custccid) {
            this.custccid = custccid;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public int getHeadindex() {
            return headindex;
        }

        public void setHeadindex(int headindex) {
            this.headindex = headindex;
        }
    }
}
