/*
 * Models a two-level list: the outer object holds ParkCouponListBean entries, and each of those
 * holds its own list of CouponListBean entries. Both levels carry selection values that start
 * unselected, a boolean ischecked on the outer entry and the ints checked and choosenum on the
 * inner one, and nothing here keeps the two levels consistent. Lists at both levels are stored and
 * returned by reference and are null until set.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class ParkCouponTypeByCompany {
    private List<ParkCouponListBean> parkCouponList;

    public List<ParkCouponListBean> getParkCouponList() {
        return parkCouponList;
    }

    public void setParkCouponList(List<ParkCouponListBean> parkCouponList) {
        this.parkCouponList = parkCouponList;
    }

    public static class ParkCouponListBean {
        /**
         * These accessors come before the ischecked field they use; Java allows that because a
         * field is visible throughout its class body regardless of declaration order.
         */
        public boolean isIschecked() {
            return ischecked;
        }

        public void setIschecked(boolean ischecked) {
            this.ischecked = ischecked;
        }

        private boolean ischecked = false;
        /**
         * This parkid is separate from the parkid on each inner CouponListBean; nothing copies one
         * to the other, so they agree only if the caller sets both.
         */
        private int parkid;
        private String projectname;
        private List<CouponListBean> couponList;

        public int getParkid() {
            return parkid;
        }

        public String getProjectname() {
            return projectname;
        }

        public List<CouponListBean> getCouponList() {
            return couponList;
        }

        public void setParkid(int parkid) {
            this.parkid = parkid;
        }

        public void setProjectname(String projectname) {
            this.projectname = projectname;
        }

        public void setCouponList(List<CouponListBean> couponList) {
            this.couponList = couponList;
        }

        public static class CouponListBean {
            /**
             * checked is an int rather than a boolean and starts at 0; the setter accepts any int,
             * not just 0 and 1.
             */
            private int checked = 0;
            private int couponid;
            private int currentstock;
            /**
             * hours and mins are stored separately and are never combined or normalised here, so
             * mins is not limited to 0 through 59.
             */
            private int hours;
            private int mins;
            private int orderid;
            private int parkid;
            /**
             * choosenum starts at 0 and is not bounded by currentstock or by any other field in
             * this class.
             */
            private int choosenum = 0;

            public int getChecked() {
                return checked;
            }

            public int getChoosenum() {
                return choosenum;
            }

            public int getCouponid() {
                return couponid;
            }

            public int getCurrentstock() {
                return currentstock;
            }

            public int getHours() {
                return hours;
            }

            public int getMins() {
                return mins;
            }

            public int getOrderid() {
                return orderid;
            }

            public int getParkid() {
                return parkid;
            }

            public void setChecked(int checked) {
                this.checked = checked;
            }

            public void setChoosenum(int choosenum) {
                this.choosenum = choosenum;
            }

            public void setCouponid(int couponid) {
                this.couponid = couponid;
            }

            public void setCurrentstock(int currentstock) {
                this.currentstock = currentstock;
            }

            public void setHours(int hours) {
                this.hours = hours;
            }

            public void setMins(int mins) {
                this.mins = mins;
            }

            public void setOrderid(int orderid) {
                this.orderid = orderid;
            }

            public void setParkid(int parkid) {
                this.parkid = parkid;
            }
        }
    }
}
