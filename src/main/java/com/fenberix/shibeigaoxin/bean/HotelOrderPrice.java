package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class HotelOrderPrice {
    private List<PriceDetailsBean> price_details;

    public List<PriceDetailsBean> getPrice_details() {
        return price_details;
    }

    public void setPrice_details(List<PriceDetailsBean> price_details) {
        this.price_details = price_details;
    }

    public static class PriceDetailsBean {
    }
}
