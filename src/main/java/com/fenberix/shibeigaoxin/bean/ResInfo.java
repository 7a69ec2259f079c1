/*
 * Describes a named resource with an int id and a url, and defines equality by name alone.
 */
package com.fenberix.shibeigaoxin.bean;

public class ResInfo {
    private String name;
    private int resid;
    private String url;

    @Override
    public boolean equals(Object obj) {
        // Only the argument's name is trimmed, so this object's "Tea" matches one named " tea ".
        // Neither resid nor url is compared.
        if (obj instanceof ResInfo) {
            ResInfo resInfo = (ResInfo) obj;
            //两个对象的name字段忽略大小写相同时，便认为两个对象相同
            return name.equalsIgnoreCase(resInfo.getName().trim());
        } else {
            return false;
        }
    }

    public String getName() {
        return name;
    }

    public int getResid() {
        return resid;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResid(int resid) {
        this.resid = resid;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
