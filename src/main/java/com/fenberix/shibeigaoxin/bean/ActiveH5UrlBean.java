package com.fenberix.shibeigaoxin.bean;

import h5.c_2;

/**
 * Five string fields, each starting null until set, with getters, setters and a toString.
 */
public class ActiveH5UrlBean {
    /**
     * Each annotation value is the lowercase form of its field name; renaming the Java field
     * leaves that value unchanged.
     */
    @c_2("choujiang")
    private String chouJiang;

    @c_2("dibiao")
    private String diBiao;
    @c_2("manbu")
    private String manBu;
    @c_2("shuzi")
    private String shuZi;
    @c_2("xunzhang")
    private String xunZhang;

    @Override
    public String toString() {
        // Java concatenation prints an unset field as the text null, e.g. chouJiang='null'.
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
