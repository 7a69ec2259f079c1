/*
 * Wraps a list of bookable time slots, each a nested TimeListBean holding an int charge and id, a
 * slot text and two boolean flags. The getters and setters work directly on the fields, and the
 * list is returned by reference.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class TimeSlotList {
    private List<TimeListBean> timeList;

    public List<TimeListBean> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<TimeListBean> timeList) {
        this.timeList = timeList;
    }

    /**
     * Static nested. Both flags start false, and nothing here stops an entry from having isoccupy
     * and isselect true together.
     */
    public static class TimeListBean {
//        预约收费标准
        private int slot_charge;
        /**
         * The flag's getter is named isIsoccupy, the bean form for a boolean field whose own name
         * starts with "is".
         */
        private boolean isoccupy;
        private boolean isselect;
        /**
         * An int id defaulting to 0; a slot that was never assigned one looks the same as a slot
         * with id 0.
         */
        private int slot_id;
        private String time_slot;

        public int getSlot_charge() {
            return slot_charge;
        }

        public int getSlot_id() {
            return slot_id;
        }

        public String getTime_slot() {
            return time_slot;
        }

        public boolean isIsoccupy() {
            return isoccupy;
        }

        public boolean isIsselect() {
            return isselect;
        }

        public void setIsoccupy(boolean isoccupy) {
            this.isoccupy = isoccupy;
        }

        public void setIsselect(boolean isselect) {
            this.isselect = isselect;
        }

        public void setSlot_charge(int slot_charge) {
            this.slot_charge = slot_charge;
        }

        public void setSlot_id(int slot_id) {
            this.slot_id = slot_id;
        }

        public void setTime_slot(String time_slot) {
            this.time_slot = time_slot;
        }
    }
}
