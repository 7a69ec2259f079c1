/*
 * Holds a list of service type entries, each with content text, a type name, an icon, an image
 * path, a contentid and a rowid. The wrapper only stores the list, and each entry only stores its
 * own fields.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class HotelServerList {

    /**
     * Null until set; the getter and setter pass the same list reference through without copying.
     */
    private List<ServiceTypeListBean> serviceTypeList;

    public List<ServiceTypeListBean> getServiceTypeList() {
        return serviceTypeList;
    }

    public void setServiceTypeList(List<ServiceTypeListBean> serviceTypeList) {
        this.serviceTypeList = serviceTypeList;
    }

    public static class ServiceTypeListBean {

        private String servercontent;
        private String servertypename;
        private String icon;
        private String img_path;
        private int contentid;
        /**
         * contentid and rowid are separate ints that default to 0, and no code here ties one to
         * the other or checks that either is unique in the list.
         */
        private int rowid;

        public int getContentid() {
            return contentid;
        }

        public String getIcon() {
            return icon;
        }

        public String getImg_path() {
            return img_path;
        }

        public int getRowid() {
            return rowid;
        }

        public String getServercontent() {
            return servercontent;
        }

        public String getServertypename() {
            return servertypename;
        }

        public void setContentid(int contentid) {
            this.contentid = contentid;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setImg_path(String img_path) {
            this.img_path = img_path;
        }

        public void setRowid(int rowid) {
            this.rowid = rowid;
        }

        public void setServercontent(String servercontent) {
            this.servercontent = servercontent;
        }

        public void setServertypename(String servertypename) {
            this.servertypename = servertypename;
        }
    }
}
