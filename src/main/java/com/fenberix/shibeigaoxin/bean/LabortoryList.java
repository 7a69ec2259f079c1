/*
 * Holds a list of laboratory entries, each one an instance of the nested LaboratoryListBean, with
 * plain getters and setters and no logic of its own. The outer object only wraps the list. Its
 * setter stores the given reference unchanged, so the list a caller passes in and the one the
 * getter returns are the same object, and a change made through either is seen by both. Nothing is
 * validated or defaulted beyond Java's own field defaults.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

/**
 * 实验室信息
 */
public class LabortoryList {


    /**
     * Stays null until the setter is called, so readers must handle null as well as an empty list.
     */
    private List<LaboratoryListBean> laboratoryList;

    public List<LaboratoryListBean> getLaboratoryList() {
        return laboratoryList;
    }

    public void setLaboratoryList(List<LaboratoryListBean> laboratoryList) {
        this.laboratoryList = laboratoryList;
    }

    /**
     * Static nested, so it can be created without an outer LabortoryList instance; int clicknum
     * defaults to 0 and every String field defaults to null when not set.
     */
    public static class LaboratoryListBean {

        private int clicknum;
        private String company_name;
        private String images;
        private String labor_id;
        private String labor_name;
        private String release_man;
        private String release_times;
        private String rowid;

        public int getClicknum() {
            return clicknum;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getImages() {
            return images;
        }

        public String getLabor_id() {
            return labor_id;
        }

        public String getLabor_name() {
            return labor_name;
        }

        public String getRelease_man() {
            return release_man;
        }

        public String getRelease_times() {
            return release_times;
        }

        public String getRowid() {
            return rowid;
        }

        public void setClicknum(int clicknum) {
            this.clicknum = clicknum;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public void setLabor_id(String labor_id) {
            this.labor_id = labor_id;
        }

        public void setLabor_name(String labor_name) {
            this.labor_name = labor_name;
        }

        public void setRelease_man(String release_man) {
            this.release_man = release_man;
        }

        public void setRelease_times(String release_times) {
            this.release_times = release_times;
        }

        public void setRowid(String rowid) {
            this.rowid = rowid;
        }
    }
}
