/*
 * Wraps a list of MeetingInfoListBean entries. Each carries the same equipment, hotel_id,
 * imagepath, room_address, room_id, room_name, room_type and roomsource fields as MeetingRoomInfo,
 * plus a rowid. It has no room_num, room_scale, room_telphone, deposit_percent or time slots.
 * Unlike MeetingRoomInfo, neither class implements Serializable.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class MeetingRoomList {

    /**
     * Null until set. getMeetingInfoList returns the same list, so edits made through it change
     * this object.
     */
    private List<MeetingInfoListBean> meetingInfoList;

    public List<MeetingInfoListBean> getMeetingInfoList() {
        return meetingInfoList;
    }

    public void setMeetingInfoList(List<MeetingInfoListBean> meetingInfoList) {
        this.meetingInfoList = meetingInfoList;
    }

    public static class MeetingInfoListBean {

        private String equipment;
        /**
         * hotel_id is a String while room_id is an int, matching their types in MeetingRoomInfo.
         */
        private String hotel_id;
        private String imagepath;
        private String room_address;
        /**
         * room_id, room_type and rowid are ints, each 0 when unset, so 0 cannot be told apart from
         * a missing value.
         */
        private int room_id;
        private String room_name;
        private int room_type;
        private String roomsource;
        private int rowid;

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

        public int getRoom_type() {
            return room_type;
        }

        public String getRoomsource() {
            return roomsource;
        }

        public int getRowid() {
            return rowid;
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

        public void setRoom_type(int room_type) {
            this.room_type = room_type;
        }

        public void setRoomsource(String roomsource) {
            this.roomsource = roomsource;
        }

        public void setRowid(int rowid) {
            this.rowid = rowid;
        }
    }
}
