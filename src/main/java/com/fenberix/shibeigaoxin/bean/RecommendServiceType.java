/*
 * Carries a list of service entries, each pairing address, price, time span and image path with
 * two int ids. The class only stores and returns values; nothing is derived, parsed or checked
 * between setters and getters.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class RecommendServiceType {

    /**
     * Null until setServiceList runs; the getter hands back that same list reference.
     */
    private List<ServiceListBean> serviceList;

    public List<ServiceListBean> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<ServiceListBean> serviceList) {
        this.serviceList = serviceList;
    }

    public static class ServiceListBean {

        private String address;
        private int contentid;
        private String endtime;
        private String img_path;
        /**
         * Price is text, not a number, so sums or sorting need parsing first: compared as strings,
         * "12.50" sorts before "9".
         */
        private String price;
        private int rowid;
        private String servertypename;
        /**
         * Start and end times are plain Strings, and nothing here checks that starttime comes
         * before endtime.
         */
        private String starttime;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getContentid() {
            return contentid;
        }

        public void setContentid(int contentid) {
            this.contentid = contentid;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getImg_path() {
            return img_path;
        }

        public void setImg_path(String img_path) {
            this.img_path = img_path;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getRowid() {
            return rowid;
        }

        public void setRowid(int rowid) {
            this.rowid = rowid;
        }

        public String getServertypename() {
            return servertypename;
        }

        public void setServertypename(String servertypename) {
            this.servertypename = servertypename;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }
    }
}
