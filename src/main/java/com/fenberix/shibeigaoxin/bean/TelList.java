/*
 * Wraps a list of TelListBean entries, each holding one telphone String; the list and each number
 * are null until set, and the getter returns the list by reference.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class TelList {
    private List<TelListBean> telList;

    public List<TelListBean> getTelList() {
        return telList;
    }

    public void setTelList(List<TelListBean> telList) {
        this.telList = telList;
    }

    public static class TelListBean {
        private String telphone;

        public String getTelphone() {
            return telphone;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }
    }
}
