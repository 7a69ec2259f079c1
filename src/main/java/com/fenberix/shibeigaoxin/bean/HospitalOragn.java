package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class HospitalOragn {
    private String id;
    private String name;
    private List list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List getList() {
        return list;
    }

    public void setList(List list) {
        this.list = list;
    }

    public static class HospitalSOragn {
    }
}
