/*
 * Pairs data_list, a list of ParentItem values, with a yeartotal String; nothing here sums the
 * list, so yeartotal is only whatever was set.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class ZhifuList {
    private List<ParentItem> data_list;
    private String yeartotal;

    public List<ParentItem> getData_list() {
        return data_list;
    }

    public void setData_list(List<ParentItem> data_list) {
        this.data_list = data_list;
    }

    public String getYeartotal() {
        return yeartotal;
    }

    public void setYeartotal(String yeartotal) {
        this.yeartotal = yeartotal;
    }
}
