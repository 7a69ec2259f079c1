/*
 * Wraps one list of staff entries; each entry is the nested ListBean, a mutable holder whose
 * getters and setters read and write the fields directly. The outer list is null until setList is
 * called, and getList returns the stored reference itself, not a copy.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class StaffList {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so entries exist without an outer StaffList. The only boolean, selected,
     * starts false and is held apart from the other fields; nothing here ties it to isactivate or
     * types.
     */
    public static class ListBean {
//        申请时间
        private String apply_time;
        private String img;
//        是否激活
        private int isactivate;
        private String nickname;
        /**
         * A plain int that defaults to 0 when never set; nothing here keeps it unique or in order
         * across the list.
         */
        private int rownumber;
        private String telphone;
        private int types;
//        是否被选中
        private boolean selected;

        public String getApply_time() {
            return apply_time;
        }

        public String getImg() {
            return img;
        }

        public int getIsactivate() {
            return isactivate;
        }

        public String getNickname() {
            return nickname;
        }

        public int getRownumber() {
            return rownumber;
        }

        public String getTelphone() {
            return telphone;
        }

        public int getTypes() {
            return types;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setApply_time(String apply_time) {
            this.apply_time = apply_time;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setIsactivate(int isactivate) {
            this.isactivate = isactivate;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRownumber(int rownumber) {
            this.rownumber = rownumber;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public void setTypes(int types) {
            this.types = types;
        }
    }
}
