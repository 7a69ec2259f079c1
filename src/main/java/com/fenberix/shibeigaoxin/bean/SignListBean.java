/*
 * Pairs a string datanum with a SignBean list that starts empty rather than null; datanum is never
 * derived from the list size, and setData_list may store null.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.ArrayList;
import java.util.List;

public class SignListBean {
    private String datanum;
    private List<SignBean> data_list = new ArrayList<>();

    public List<SignBean> getData_list() {
        return data_list;
    }

    public String getDatanum() {
        return datanum;
    }

    public void setData_list(List<SignBean> data_list) {
        this.data_list = data_list;
    }

    public void setDatanum(String datanum) {
        this.datanum = datanum;
    }
}
