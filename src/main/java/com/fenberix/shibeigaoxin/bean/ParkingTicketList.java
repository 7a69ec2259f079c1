/*
 * Wraps a list of DatalistBean ticket rows; each row stores times, a status, an id and a project
 * name as strings or an int, plus the flag islast. Apart from islast, which starts as false, every
 * field begins as null or 0 and changes only through its setter.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class ParkingTicketList {

    /**
     * The setter stores the given reference and the getter returns it unchanged; no copy is made
     * and null is not replaced.
     */
    private List<DatalistBean> datalist;

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<DatalistBean> datalist) {
        this.datalist = datalist;
    }

    public static class DatalistBean {

        /**
         * Time values are kept as Strings, so ordering or comparing them needs parsing first.
         */
        private String totaltime;
        private String receiventime;
        private String failuretime;
        private String qrcodestatus;
        private int qrcodeid;
        private String projectname;
        private String createtime;

        public String getProjectname() {
            return projectname;
        }

        public void setProjectname(String projectname) {
            this.projectname = projectname;
        }

        /**
         * The only field with an explicit initializer; false is also the Java default, and the
         * value changes only through setIslast. It is declared between methods but is an ordinary
         * instance field.
         */
        private boolean islast = false;


        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getTotaltime() {
            return totaltime;
        }

        public void setTotaltime(String totaltime) {
            this.totaltime = totaltime;
        }

        public String getReceiventime() {
            return receiventime;
        }

        public void setReceiventime(String receiventime) {
            this.receiventime = receiventime;
        }

        public String getFailuretime() {
            return failuretime;
        }

        public void setFailuretime(String failuretime) {
            this.failuretime = failuretime;
        }

        public String getQrcodestatus() {
            return qrcodestatus;
        }

        public void setQrcodestatus(String qrcodestatus) {
            this.qrcodestatus = qrcodestatus;
        }

        public int getQrcodeid() {
            return qrcodeid;
        }

        public void setQrcodeid(int qrcodeid) {
            this.qrcodeid = qrcodeid;
        }

        /**
         * Follows the boolean is-prefix convention, so the accessor is isIslast rather than
         * getIslast.
         */
        public boolean isIslast() {
            return islast;
        }

        public void setIslast(boolean islast) {
            this.islast = islast;
        }
    }
}
