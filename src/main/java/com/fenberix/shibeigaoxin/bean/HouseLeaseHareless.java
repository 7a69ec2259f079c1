package com.fenberix.shibeigaoxin.bean;

/**
 * Pairs a numeric id with a name; id is 0 and name is null until they are set.
 */
public class HouseLeaseHareless {
    private String name;
    private int id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
