package com.fenberix.shibeigaoxin.bean;

import java.util.List;

/**
 * Lists an order's price per date. Each PriceDetailsBean pairs a date with a price, both kept as
 * strings, so callers must parse them to sum prices or sort dates. The list stays null until it is
 * set.
 */
public class HotelOrderPrice {
    private List<PriceDetailsBean> price_details;

    public List<PriceDetailsBean> getPrice_details() {
        return price_details;
    }

    public void setPrice_details(List<PriceDetailsBean> price_details) {
        this.price_details = price_details;
    }

    public static class PriceDetailsBean {
        private String date;
        private String price;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
