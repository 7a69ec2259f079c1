/*
 * Holds one user's profile as twelve String fields: nickname, img, company name, post name,
 * telphone, qq, email, integral, username, and a province, city and area. Each getter and setter
 * reads or writes its field directly, with no checks, trimming or defaults, so any field never set
 * reads as null.
 */
package com.fenberix.shibeigaoxin.bean;

public class User {
    private String nickname;
    private String img;
    private String company_name;
    private String postname;
    /**
     * Spelled telphone, matching the field of the same name in UserBean.
     */
    private String telphone;
    private String qq;
    private String email;
    /**
     * A String, not a number: any arithmetic on it first needs parsing, which fails for null or
     * non-numeric text.
     */
    private String integral;
    private String username;
    /**
     * Province, city and area are three separate fields; setting one leaves the others unchanged.
     */
    private String province;
    private String city;
    private String area;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getPostname() {
        return postname;
    }

    public void setPostname(String postname) {
        this.postname = postname;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
