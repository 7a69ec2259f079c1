/*
 * Holds a price quote: a day count, a total, and a list of DataBean entries that each pair a date
 * String with a number and a price, all stored exactly as set.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class HotelPrice {

    private int betweendays;
    /**
     * Nothing here computes total_price from the entries in data or checks that data has
     * betweendays entries; both are stored as received.
     */
    private double total_price;
    private List<DataBean> data;

    public int getBetweendays() {
        return betweendays;
    }

    public List<DataBean> getData() {
        return data;
    }

    public double getTotal_price() {
        return total_price;
    }

    public void setBetweendays(int betweendays) {
        this.betweendays = betweendays;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }

    public static class DataBean {

        private String date;
        private int num;
        private double price;

        public String getDate() {
            return date;
        }

        public int getNum() {
            return num;
        }

        public double getPrice() {
            return price;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }
}
