/*
 * Holds a list of ParklistBean records plus a faillists list of Strings, and every class in this
 * tree implements Serializable. That chain matters because Java serialization writes each
 * reachable element: if ParklistBean or MachCouponListsBean lacked it, serializing a ParkList with
 * a non-empty list would throw NotSerializableException. None of the classes declares a
 * serialVersionUID, so changing any field set changes the JVM-computed identifier and earlier
 * serialized copies stop deserializing.
 */
package com.fenberix.shibeigaoxin.bean;

import java.io.Serializable;
import java.util.List;

public class ParkList implements Serializable {
    /**
     * faillists and parklist are set independently and both are null until set; an entry in one
     * implies nothing about the other.
     */
    private List<String> faillists;
    /**
     * Serialization also depends on the concrete List the caller passes in, such as ArrayList,
     * being serializable; the declared type List alone does not guarantee that.
     */
    private List<ParklistBean> parklist;

    public List<String> getFaillists() {
        return faillists;
    }

    public List<ParklistBean> getParklist() {
        return parklist;
    }

    public void setFaillists(List<String> faillists) {
        this.faillists = faillists;
    }

    public void setParklist(List<ParklistBean> parklist) {
        this.parklist = parklist;
    }

    public static class ParklistBean implements Serializable {
        private String projectId;
        private String projectName;
        private String plateId;
        private String carinId;
        /**
         * InTime and Charge begin with a capital letter, so their setters can assign without
         * this.: the lowercase parameters inTime and charge are different names in case-sensitive
         * Java. Charge is text, so any amount arithmetic needs parsing first.
         */
        private String InTime;
        private String Charge;
        private String memo;
        /**
         * ismach is a String rather than a boolean, so any text value can be stored.
         */
        private String ismach;
        /**
         * The duration fields machTotalHours, machTotalMins, totalminute, parkhours, parkmins and
         * the String totalTime are all set independently and no setter recomputes another; for
         * example, setting parkhours to 2 and parkmins to 15 leaves totalminute at its previous
         * value rather than 135.
         */
        private int machTotalHours;
        private int machTotalMins;
        private int totalminute;
        private int parkhours;
        private int parkmins;
        private String totalTime;
        /**
         * machCouponLists is held by reference and is null until set; the machHour and machMin on
         * its entries are not summed into machTotalHours or machTotalMins by anything here.
         */
        private List<MachCouponListsBean> machCouponLists;

        public String getCarinId() {
            return carinId;
        }

        public String getCharge() {
            return Charge;
        }

        public String getInTime() {
            return InTime;
        }

        public String getIsmach() {
            return ismach;
        }

        public List<MachCouponListsBean> getMachCouponLists() {
            return machCouponLists;
        }

        public int getMachTotalHours() {
            return machTotalHours;
        }

        public int getMachTotalMins() {
            return machTotalMins;
        }

        public String getMemo() {
            return memo;
        }

        public int getParkhours() {
            return parkhours;
        }

        public int getParkmins() {
            return parkmins;
        }

        public String getPlateId() {
            return plateId;
        }

        public String getProjectId() {
            return projectId;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getTotalTime() {
            return totalTime;
        }

        public int getTotalminute() {
            return totalminute;
        }

        public void setCarinId(String carinId) {
            this.carinId = carinId;
        }

        public void setCharge(String charge) {
            Charge = charge;
        }

        public void setInTime(String inTime) {
            InTime = inTime;
        }

        public void setIsmach(String ismach) {
            this.ismach = ismach;
        }

        public void setMachCouponLists(List<MachCouponListsBean> machCouponLists) {
            this.machCouponLists = machCouponLists;
        }

        public void setMachTotalHours(int machTotalHours) {
            this.machTotalHours = machTotalHours;
        }

        public void setMachTotalMins(int machTotalMins) {
            this.machTotalMins = machTotalMins;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public void setParkhours(int parkhours) {
            this.parkhours = parkhours;
        }

        public void setParkmins(int parkmins) {
            this.parkmins = parkmins;
        }

        public void setPlateId(String plateId) {
            this.plateId = plateId;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public void setTotalTime(String totalTime) {
            this.totalTime = totalTime;
        }

        public void setTotalminute(int totalminute) {
            this.totalminute = totalminute;
        }

        /**
         * Each entry stores orderid as a String, unlike the int orderid in
         * ParkCouponTypeByCompany.CouponListBean, and keeps machnum, machHour and machMin as ints
         * that default to 0.
         */
        public static class MachCouponListsBean implements Serializable {
            private String orderid;
            private int machnum;
            private int machHour;
            private int machMin;

            public int getMachHour() {
                return machHour;
            }

            public int getMachMin() {
                return machMin;
            }

            public int getMachnum() {
                return machnum;
            }

            public String getOrderid() {
                return orderid;
            }

            public void setMachHour(int machHour) {
                this.machHour = machHour;
            }

            public void setMachMin(int machMin) {
                this.machMin = machMin;
            }

            public void setMachnum(int machnum) {
                this.machnum = machnum;
            }

            public void setOrderid(String orderid) {
                this.orderid = orderid;
            }
        }
    }
}
