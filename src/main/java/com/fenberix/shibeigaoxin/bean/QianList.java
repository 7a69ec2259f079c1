/*
 * Pairs one string with a list of ParentItem entries through plain accessors. The list is null
 * until setData_list runs, and it is returned without being copied.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class QianList {
    private String nian;
    private List<ParentItem> data_list;

    public List<ParentItem> getData_list() {
        return data_list;
    }

    public String getNian() {
        return nian;
    }

    public void setData_list(List<ParentItem> data_list) {
        this.data_list = data_list;
    }

    public void setNian(String nian) {
        this.nian = nian;
    }
}
