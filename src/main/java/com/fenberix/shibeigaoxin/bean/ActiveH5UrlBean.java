/*
 * Holds five string values read from JSON. Each field is tied by a Gson @SerializedName annotation
 * to a lowercase key, and the class has plain getters and setters plus a toString for logging.
 */
package com.fenberix.shibeigaoxin.bean;

import com.google.gson.annotations.SerializedName;

public class ActiveH5UrlBean {
    /**
     * Gson fills this field from the key "choujiang", so the Java field can be renamed freely but
     * changing the annotation value breaks the mapping; the other four fields follow the same
     * rule.
     */
    @SerializedName("choujiang")
    private String chouJiang;

    @SerializedName("dibiao")
    private String diBiao;
    @SerializedName("manbu")
    private String manBu;
    @SerializedName("shuzi")
    private String shuZi;
    @SerializedName("xunzhang")
    private String xunZhang;

    @Override
    public String toString() {
        // String concatenation turns a null field into the text null, so an unset field prints as
        // chouJiang='null' instead of throwing.
        return "ActiveH5UrlBean{"
                + "chouJiang='"
                + chouJiang
                + '\''
                + ", diBiao='"
                + diBiao
                + '\''
                + ", manBu='"
                + manBu
                + '\''
                + ", shuZi='"
                + shuZi
                + '\''
                + ", xunZhang='"
                + xunZhang
                + '\''
                + '}';
    }

    public String getChouJiang() {
        return chouJiang;
    }

    public void setChouJiang(String chouJiang) {
        this.chouJiang = chouJiang;
    }

    public String getDiBiao() {
        return diBiao;
    }

    public void setDiBiao(String diBiao) {
        this.diBiao = diBiao;
    }

    public String getManBu() {
        return manBu;
    }

    public void setManBu(String manBu) {
        this.manBu = manBu;
    }

    public String getShuZi() {
        return shuZi;
    }

    public void setShuZi(String shuZi) {
        this.shuZi = shuZi;
    }

    public String getXunZhang() {
        return xunZhang;
    }

    public void setXunZhang(String xunZhang) {
        this.xunZhang = xunZhang;
    }
}
