/*
 * Flat mutable record for one listing, with eighteen fields, a getter and setter for each, and no
 * logic, validation or nested types. Strings default to null and ints to 0 until set, so a 0 price
 * or click count cannot be told apart from one never filled in.
 */
package com.fenberix.shibeigaoxin.bean;

public class LabortoryInfo {

    private String area;
    /**
     * clicknum is a plain int with no increment logic here; callers set it directly.
     */
    private int clicknum;
    private String company_name;
    private String contact_phone;
    private String decorate_situation;
    /**
     * equipmentNames and equipmentids are two separate Strings, and nothing here keeps them in
     * step, so code that pairs names with ids must align them itself.
     */
    private String equipmentNames;
    private String equipmentids;
    /**
     * A single String; how it encodes one or more images is not handled here.
     */
    private String images;
    private String labor_address;
    private String labor_description;
    /**
     * labor_id is an int while the contact and release fields are Strings; an unset id reads 0.
     */
    private int    labor_id;
    private String labor_name;
    private String linkman;
    private String payment_mean;
    /**
     * price_day and price_month are independent ints. Neither is derived from the other, so
     * changing one does not update the other, and no range is enforced, so negative values are
     * accepted.
     */
    private int    price_day;
    private int    price_month;
    private String release_man;
    /**
     * release_times is raw text, so sorting listings by it needs parsing first.
     */
    private String release_times;

    public String getArea() {
        return area;
    }

    public int getClicknum() {
        return clicknum;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public String getDecorate_situation() {
        return decorate_situation;
    }

    public String getEquipmentNames() {
        return equipmentNames;
    }

    public String getEquipmentids() {
        return equipmentids;
    }

    public String getImages() {
        return images;
    }

    public String getLabor_address() {
        return labor_address;
    }

    public String getLabor_description() {
        return labor_description;
    }

    public int getLabor_id() {
        return labor_id;
    }

    public String getLabor_name() {
        return labor_name;
    }

    public String getLinkman() {
        return linkman;
    }

    public String getPayment_mean() {
        return payment_mean;
    }

    public int getPrice_day() {
        return price_day;
    }

    public int getPrice_month() {
        return price_month;
    }

    public String getRelease_man() {
        return release_man;
    }

    public String getRelease_times() {
        return release_times;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setClicknum(int clicknum) {
        this.clicknum = clicknum;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public void setDecorate_situation(String decorate_situation) {
        this.decorate_situation = decorate_situation;
    }

    public void setEquipmentNames(String equipmentNames) {
        this.equipmentNames = equipmentNames;
    }

    public void setEquipmentids(String equipmentids) {
        this.equipmentids = equipmentids;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setLabor_address(String labor_address) {
        this.labor_address = labor_address;
    }

    public void setLabor_description(String labor_description) {
        this.labor_description = labor_description;
    }

    public void setLabor_id(int labor_id) {
        this.labor_id = labor_id;
    }

    public void setLabor_name(String labor_name) {
        this.labor_name = labor_name;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public void setPayment_mean(String payment_mean) {
        this.payment_mean = payment_mean;
    }

    public void setPrice_day(int price_day) {
        this.price_day = price_day;
    }

    public void setPrice_month(int price_month) {
        this.price_month = price_month;
    }

    public void setRelease_man(String release_man) {
        this.release_man = release_man;
    }

    public void setRelease_times(String release_times) {
        this.release_times = release_times;
    }
}
