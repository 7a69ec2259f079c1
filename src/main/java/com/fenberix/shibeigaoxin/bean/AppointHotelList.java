/*
 * Wraps a list of appointment entries, each holding its id, status, service type name and its
 * creation, date and time values as plain fields with direct getters and setters.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class AppointHotelList {

    /**
     * The field name starts with a capital letter, so with name-based mapping such as Gson's
     * default it fills only from a key spelled MyServiceAppointmentList exactly.
     */
    private List<MyServiceAppointmentListBean> MyServiceAppointmentList;

    public List<MyServiceAppointmentListBean> getMyServiceAppointmentList() {
        return MyServiceAppointmentList;
    }

    public void setMyServiceAppointmentList(List<MyServiceAppointmentListBean> MyServiceAppointmentList) {
        this.MyServiceAppointmentList = MyServiceAppointmentList;
    }

    public static class MyServiceAppointmentListBean {
        private String createtime;
        /**
         * Date and time are kept as two separate strings, so building a full point in time means
         * joining and parsing them in the caller.
         */
        private String appointmentdate;
        private String servertypename;
        private int appointmentid;
        private String appointmenttime;
        /**
         * An int status that defaults to 0 when unset; no status values are defined in this class.
         */
        private int status;

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getAppointmentdate() {
            return appointmentdate;
        }

        public void setAppointmentdate(String appointmentdate) {
            this.appointmentdate = appointmentdate;
        }

        public String getServertypename() {
            return servertypename;
        }

        public void setServertypename(String servertypename) {
            this.servertypename = servertypename;
        }

        public int getAppointmentid() {
            return appointmentid;
        }

        public void setAppointmentid(int appointmentid) {
            this.appointmentid = appointmentid;
        }

        public String getAppointmenttime() {
            return appointmenttime;
        }

        public void setAppointmenttime(String appointmenttime) {
            this.appointmenttime = appointmenttime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
