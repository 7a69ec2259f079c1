package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class TelList {
    private List<String> telList;

    public List<String> getTelList() {
        return telList;
    }

    public void setTelList(List<String> telList) {
        this.telList = telList;
    }
}
