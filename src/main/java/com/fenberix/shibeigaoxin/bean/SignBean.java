/*
 * Carries one sign record entirely as strings, covering an id, user and company names, a phone,
 * creation and sign times and code info, with a plain getter and setter per field.
 */
package com.fenberix.shibeigaoxin.bean;

public class SignBean {
    /**
     * id is a String, so ordering by it compares text, and "10" sorts before "9".
     */
    private String id;
    private String nickname;
    private String telphone;
    private String company_name;
    /**
     * sign_status and sign_statu are two separate fields with their own accessors; setting one
     * leaves the other unchanged, so code reading a status must pick the right one.
     */
    private String sign_status;
    private String createtime;
    private String codeinfo;
    private String sign_time;
    private String sign_statu;

    public String getCodeinfo() {
        return codeinfo;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSign_statu() {
        return sign_statu;
    }

    public String getSign_status() {
        return sign_status;
    }

    public String getSign_time() {
        return sign_time;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setCodeinfo(String codeinfo) {
        this.codeinfo = codeinfo;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSign_statu(String sign_statu) {
        this.sign_statu = sign_statu;
    }

    public void setSign_status(String sign_status) {
        this.sign_status = sign_status;
    }

    public void setSign_time(String sign_time) {
        this.sign_time = sign_time;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }
}
