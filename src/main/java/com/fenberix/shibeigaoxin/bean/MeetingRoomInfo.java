/*
 * Describes one room with String and int details, a double percentage and a list of
 * TimeslotListBean entries. The outer class and TimeslotListBean both implement Serializable. The
 * whole object can therefore go through Java serialization, provided the List stored in
 * timeslotList is serializable too. Each slot bean carries a boolean selection flag with a setter;
 * every other member is a plain stored value.
 */
package com.fenberix.shibeigaoxin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Changing the
 * fields changes that id, and older serialized copies can then no longer be read.
 */
public class MeetingRoomInfo implements Serializable {

    /**
     * A double, so percentages are binary floating point; for example, 0.1 multiplied by 3 gives
     * 0.30000000000000004, and derived amounts may need rounding.
     */
    private double deposit_percent;
    private String equipment;
    private String hotel_id;
    private String imagepath;
    private String room_address;
    private int room_id;
    private String room_name;
    private String room_num;
    private String room_scale;
    private String room_telphone;
    private int room_type;
    private String roomsource;
    /**
     * Null until set. getTimeslotList returns the live list, so toggling isselect on its entries
     * changes the slots seen by every holder of this object.
     */
    private List<TimeslotListBean> timeslotList;

    public double getDeposit_percent() {
        return deposit_percent;
    }

    public String getEquipment() {
        return equipment;
    }

    public String getHotel_id() {
        return hotel_id;
    }

    public String getImagepath() {
        return imagepath;
    }

    public String getRoom_address() {
        return room_address;
    }

    public int getRoom_id() {
        return room_id;
    }

    public String getRoom_name() {
        return room_name;
    }

    public String getRoom_num() {
        return room_num;
    }

    public String getRoom_scale() {
        return room_scale;
    }

    public String getRoom_telphone() {
        return room_telphone;
    }

    public int getRoom_type() {
        return room_type;
    }

    public String getRoomsource() {
        return roomsource;
    }

    public List<TimeslotListBean> getTimeslotList() {
        return timeslotList;
    }

    public void setDeposit_percent(double deposit_percent) {
        this.deposit_percent = deposit_percent;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public void setHotel_id(String hotel_id) {
        this.hotel_id = hotel_id;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public void setRoom_address(String room_address) {
        this.room_address = room_address;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public void setRoom_num(String room_num) {
        this.room_num = room_num;
    }

    public void setRoom_scale(String room_scale) {
        this.room_scale = room_scale;
    }

    public void setRoom_telphone(String room_telphone) {
        this.room_telphone = room_telphone;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    public void setRoomsource(String roomsource) {
        this.roomsource = roomsource;
    }

    public void setTimeslotList(List<TimeslotListBean> timeslotList) {
        this.timeslotList = timeslotList;
    }

    public static class TimeslotListBean implements Serializable {

        /**
         * Defaults to false, so a slot starts unselected unless set. The boolean getter follows
         * the bean rule of adding an "is" prefix, which yields isIsselect.
         */
        private boolean isselect;//是否已选
        /**
         * slot_charge is a String here, while MeetingDate keeps slotcharge as a double, so totals
         * over selected slots need parsing first.
         */
        private String slot_charge;
        /**
         * slot_id is an int here but slotid is a String in MeetingDate, so matching slots across
         * the two needs a conversion.
         */
        private int slot_id;
        private String time_slot;

        public String getSlot_charge() {
            return slot_charge;
        }

        public int getSlot_id() {
            return slot_id;
        }

        public String getTime_slot() {
            return time_slot;
        }

        public boolean isIsselect() {
            return isselect;
        }

        public void setIsselect(boolean isselect) {
            this.isselect = isselect;
        }

        public void setSlot_charge(String slot_charge) {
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
