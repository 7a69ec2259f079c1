/*
 * Holds a token together with type and flag strings, contact and company fields, a custid and a
 * nickname, eleven String fields in all. Every getter and setter reads or writes its field
 * directly, so nothing is validated and an unset field is null.
 */
package com.fenberix.shibeigaoxin.bean;

public class UserBean {
    /**
     * Stored as given; the setter neither trims nor checks it.
     */
    private String token;
    /**
     * Named types and held as one String; nothing here splits or parses it.
     */
    private String types;
    /**
     * The is_ fields, isreporter and isbussigner are Strings, not booleans, so any check on them
     * compares text and must allow for null.
     */
    private String is_parkingpermission;
    private String telphone;
    private String company_name;
    /**
     * Set apart from company_name; nothing here keeps the two in step.
     */
    private String company_id;
    private String is_staticview;
    private String custid;
    private String isreporter;
    private String isbussigner;
    private String nickname;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getIs_parkingpermission() {
        return is_parkingpermission;
    }

    public void setIs_parkingpermission(String is_parkingpermission) {
        this.is_parkingpermission = is_parkingpermission;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getIs_staticview() {
        return is_staticview;
    }

    public void setIs_staticview(String is_staticview) {
        this.is_staticview = is_staticview;
    }

    public String getCustid() {
        return custid;
    }

    public void setCustid(String custid) {
        this.custid = custid;
    }

    public String getIsreporter() {
        return isreporter;
    }

    public void setIsreporter(String isreporter) {
        this.isreporter = isreporter;
    }

    public String getIsbussigner() {
        return isbussigner;
    }

    public void setIsbussigner(String isbussigner) {
        this.isbussigner = isbussigner;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
