/*
 * Holds one service detail record: a flat set of descriptive and contact fields plus a list of
 * products, each a nested ProductListBean. Each field is private and is read and written only
 * through a direct getter and setter with no validation. Unset Strings and the list read as null,
 * and unset ints read as 0. Price values are kept as Strings in both the outer class and the
 * nested product class, so any arithmetic on them needs parsing first.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class ThirdServiceDetail {

    private String address;
    /**
     * An int count that defaults to 0; nothing here increments it or guards against negative
     * values.
     */
    private int clicknum;
//    公司名称
    private String company_name;
    private String contact_phone;
    /**
     * Stored as a String even though id is an int, so comparing the two needs a conversion on one
     * side.
     */
    private String createor_id;
    private int id;
    private String img;
    private String linkman;
    private String nickname;
    /**
     * A String rather than a numeric type, so its text is shown exactly as set, and numeric use
     * requires parsing that can throw on empty or non-numeric input.
     */
    private String price;
    /**
     * Kept by reference and null until set; getProductList hands back the same list, so changes
     * made through it affect this record.
     */
    private List<ProductListBean> productList;
    private String service_details;
    private String title;
    private String type_name;

    public String getAddress() {
        return address;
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

    public String getCreateor_id() {
        return createor_id;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getLinkman() {
        return linkman;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPrice() {
        return price;
    }

    public List<ProductListBean> getProductList() {
        return productList;
    }

    public String getService_details() {
        return service_details;
    }

    public String getTitle() {
        return title;
    }

    public String getType_name() {
        return type_name;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public void setCreateor_id(String createor_id) {
        this.createor_id = createor_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    public void setService_details(String service_details) {
        this.service_details = service_details;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    /**
     * Static nested holder for a single product. Its int id and three String fields are set and
     * read directly, and the price is again a String.
     */
    public static class ProductListBean {

        private int id;
//        产品介绍
        private String product_brief;
//        产品名称
        private String product_name;
        /**
         * Parsed by no code here; a value such as "12.50" stays text until a caller converts it,
         * for example with new BigDecimal.
         */
        private String product_price;

        public int getId() {
            return id;
        }

        public String getProduct_brief() {
            return product_brief;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getProduct_price() {
            return product_price;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setProduct_brief(String product_brief) {
            this.product_brief = product_brief;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public void setProduct_price(String product_price) {
            this.product_price = product_price;
        }
    }
}
