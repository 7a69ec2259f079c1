/*
 * Holds a list of user entries, each with an int custid, image and nickname strings, a phone
 * string in telphone, and a check flag; access is only through plain getters and setters.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class SalerList {

    private List<DataListBean> data_list;

    public List<DataListBean> getData_list() {
        return data_list;
    }

    public void setData_list(List<DataListBean> data_list) {
        this.data_list = data_list;
    }

    public static class DataListBean {
        private int custid;
        private String img;
        private String nickname;
        private String telphone;
        /**
         * Starts false and changes only through setIscheck, so it keeps whatever was last set and
         * is not tied to custid or any other field.
         */
        private boolean ischeck;

        public int getCustid() {
            return custid;
        }

        public String getImg() {
            return img;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTelphone() {
            return telphone;
        }

        public boolean isIscheck() {
            return ischeck;
        }

        public void setCustid(int custid) {
            this.custid = custid;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setIscheck(boolean ischeck) {
            this.ischeck = ischeck;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }
    }
}
