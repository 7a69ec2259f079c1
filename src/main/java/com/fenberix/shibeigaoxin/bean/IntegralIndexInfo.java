/*
 * Combines a single ad entry, a list of goods entries and a balance text into one mutable holder
 * with getters and setters and no logic. adObj and dataList are null until their setters run, and
 * getDataList returns the stored list itself. Only the nested DataListBean implements
 * Serializable; the outer class and AdObjBean do not, so an entry can go through Java
 * serialization on its own while the whole holder cannot.
 */
package com.fenberix.shibeigaoxin.bean;

import java.io.Serializable;
import java.util.List;

public class IntegralIndexInfo {

    /**
     * A single object, not a list; it is null until setAdObj is called.
     */
    private AdObjBean adObj;
    private List<DataListBean> dataList;
    /**
     * Kept as a String, while each entry's integration is an int, so comparing the balance with an
     * entry's value means parsing this text first. A null or non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    private String integral;

    public AdObjBean getAdObj() {
        return adObj;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public String getIntegral() {
        return integral;
    }

    public void setAdObj(AdObjBean adObj) {
        this.adObj = adObj;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    /**
     * Ad record. Its product_id is an int like DataListBean.product_id, so the two can be compared
     * directly, and it reads 0 when never set.
     */
    public static class AdObjBean {

        private int adid;
        private String adimg;
        private String adtittle;
        private int product_id;
        private String url;

        public int getAdid() {
            return adid;
        }

        public String getAdimg() {
            return adimg;
        }

        public String getAdtittle() {
            return adtittle;
        }

        public int getProduct_id() {
            return product_id;
        }

        public String getUrl() {
            return url;
        }

        public void setAdid(int adid) {
            this.adid = adid;
        }

        public void setAdimg(String adimg) {
            this.adimg = adimg;
        }

        public void setAdtittle(String adtittle) {
            this.adtittle = adtittle;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Serializable, so every field value must also be serializable when the object is written. The
     * String and int fields are, but the Object-typed fields depend on what was stored in them,
     * and a non-serializable value there makes writeObject throw NotSerializableException.
     */
    public static class DataListBean implements Serializable {

        private String createcustid;
        /**
         * createtime and publishtime are raw text, so sorting or comparing them as dates needs
         * parsing first.
         */
        private String createtime;
        private String createusername;
        private String detailimg;
        /**
         * Typed as Object, so it accepts any value and its getter gives back whatever was stored.
         * Callers must check the runtime type before casting, or a wrong guess throws
         * ClassCastException; the same holds for hours, orderno, validitystartdate and
         * validityenddate.
         */
        private Object haschanged;
        private Object hours;
        /**
         * An int that reads 0 when never set, which looks the same as a stored zero.
         */
        private int integration;
        /**
         * Stored as text rather than a boolean, so any check on it is a string comparison.
         */
        private String ispublish;
        private String listimg;
        private String oldmoney;
        private Object orderno;
        private int product_id;
        private String productdetail;
        private String productintro;
        private String productname;
        /**
         * productnum and views are also plain ints that default to 0, with no range enforced.
         */
        private int productnum;
        private String producttype;
        private String publishtime;
        private String rangeoraddress;
        /**
         * A plain int with no ordering enforced here.
         */
        private int rownum;
        private Object validityenddate;
        private Object validitystartdate;
        private int views;

        public String getCreatecustid() {
            return createcustid;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getCreateusername() {
            return createusername;
        }

        public String getDetailimg() {
            return detailimg;
        }

        public Object getHaschanged() {
            return haschanged;
        }

        public Object getHours() {
            return hours;
        }

        public int getIntegration() {
            return integration;
        }

        public String getIspublish() {
            return ispublish;
        }

        public String getListimg() {
            return listimg;
        }

        public String getOldmoney() {
            return oldmoney;
        }

        public Object getOrderno() {
            return orderno;
        }

        public int getProduct_id() {
            return product_id;
        }

        public String getProductdetail() {
            return productdetail;
        }

        public String getProductintro() {
            return productintro;
        }

        public String getProductname() {
            return productname;
        }

        public int getProductnum() {
            return productnum;
        }

        public String getProducttype() {
            return producttype;
        }

        public String getPublishtime() {
            return publishtime;
        }

        public String getRangeoraddress() {
            return rangeoraddress;
        }

        public int getRownum() {
            return rownum;
        }

        public Object getValidityenddate() {
            return validityenddate;
        }

        public Object getValiditystartdate() {
            return validitystartdate;
        }

        public int getViews() {
            return views;
        }

        public void setCreatecustid(String createcustid) {
            this.createcustid = createcustid;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setCreateusername(String createusername) {
            this.createusername = createusername;
        }

        public void setDetailimg(String detailimg) {
            this.detailimg = detailimg;
        }

        public void setHaschanged(Object haschanged) {
            this.haschanged = haschanged;
        }

        public void setHours(Object hours) {
            this.hours = hours;
        }

        public void setIntegration(int integration) {
            this.integration = integration;
        }

        public void setIspublish(String ispublish) {
            this.ispublish = ispublish;
        }

        public void setListimg(String listimg) {
            this.listimg = listimg;
        }

        public void setOldmoney(String oldmoney) {
            this.oldmoney = oldmoney;
        }

        public void setOrderno(Object orderno) {
            this.orderno = orderno;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public void setProductdetail(String productdetail) {
            this.productdetail = productdetail;
        }

        public void setProductintro(String productintro) {
            this.productintro = productintro;
        }

        public void setProductname(String productname) {
            this.productname = productname;
        }

        public void setProductnum(int productnum) {
            this.productnum = productnum;
        }

        public void setProducttype(String producttype) {
            this.producttype = producttype;
        }

        public void setPublishtime(String publishtime) {
            this.publishtime = publishtime;
        }

        public void setRangeoraddress(String rangeoraddress) {
            this.rangeoraddress = rangeoraddress;
        }

        public void setRownum(int rownum) {
            this.rownum = rownum;
        }

        public void setValidityenddate(Object validityenddate) {
            this.validityenddate = validityenddate;
        }

        public void setValiditystartdate(Object validitystartdate) {
            this.validitystartdate = validitystartdate;
        }

        public void setViews(int views) {
            this.views = views;
        }
    }
}
