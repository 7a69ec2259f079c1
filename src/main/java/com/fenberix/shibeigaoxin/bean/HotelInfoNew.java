/*
 * Holds a hotel's name, phone number and introduction plus a two-level list: each service type
 * carries its own list of type names, and every accessor reads or writes one field without checks
 * or copying. Unlike HotelInfo, none of these classes implements Serializable, so none of them can
 * go through Java serialization.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class HotelInfoNew {

    private String hotel_name;
    private String phone_number;
    private String introduce;
    /**
     * Null until set; the getter hands back this same list, so edits made through it change this
     * object's data.
     */
    private List<ServertypeListBean> servertypeList;

    public String getHotel_name() {
        return hotel_name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public List<ServertypeListBean> getServertypeList() {
        return servertypeList;
    }

    public void setHotel_name(String hotel_name) {
        this.hotel_name = hotel_name;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setServertypeList(List<ServertypeListBean> servertypeList) {
        this.servertypeList = servertypeList;
    }

    public static class ServertypeListBean {

        private String servertype;
        private List<TypenamelistBean> typenamelist;

        public String getServertype() {
            return servertype;
        }

        public List<TypenamelistBean> getTypenamelist() {
            return typenamelist;
        }

        public void setServertype(String servertype) {
            this.servertype = servertype;
        }

        public void setTypenamelist(List<TypenamelistBean> typenamelist) {
            this.typenamelist = typenamelist;
        }

        /**
         * Nested inside ServertypeListBean, so outside code names it
         * HotelInfoNew.ServertypeListBean.TypenamelistBean; it wraps a single String.
         */
        public static class TypenamelistBean {

            private String typename;

            public String getTypename() {
                return typename;
            }

            public void setTypename(String typename) {
                this.typename = typename;
            }
        }
    }
}
