/*
 * Holds two lists of tag entries, one for each nested type, each null until set and held by
 * reference. SelectedBean and NoSelectedBean have the same fields but are separate types, so an
 * entry can move from one list to the other only by building a new object of the other type.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

/**
 * 标签
 */
public class CurrentTag {

    /**
     * Nothing stops the same tag_id from appearing in both lists.
     */
    private List<NoSelectedBean> noSelected;
    private List<SelectedBean> selected;

    public List<NoSelectedBean> getNoSelected() {
        return noSelected;
    }

    public List<SelectedBean> getSelected() {
        return selected;
    }

    public void setNoSelected(List<NoSelectedBean> noSelected) {
        this.noSelected = noSelected;
    }

    public void setSelected(List<SelectedBean> selected) {
        this.selected = selected;
    }

    public static class SelectedBean {

        /**
         * A String, so ids must be compared with equals rather than ==.
         */
        private String tag_id;
        private String tag_name;

        public String getTag_id() {
            return tag_id;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_id(String tag_id) {
            this.tag_id = tag_id;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }
    }

    public static class NoSelectedBean {

        private String tag_id;
        private String tag_name;

        public String getTag_id() {
            return tag_id;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_id(String tag_id) {
            this.tag_id = tag_id;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }
    }
}
