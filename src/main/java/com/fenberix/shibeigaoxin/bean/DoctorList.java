/*
 * Bundles one department's image and introduction with a list of doctor entries, each a flat set
 * of codes, names and descriptive strings. The outer class and both nested classes implement
 * Serializable, so the whole object graph, department plus every doctor entry, can be written and
 * read back with Java serialization.
 */
package com.fenberix.shibeigaoxin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding or
 * removing a field here or in a nested class changes it, and copies serialized earlier then fail
 * to read back with InvalidClassException.
 */
public class DoctorList implements Serializable {

    /**
     * May be null; a null department serializes without error, but callers of getDepartment must
     * check it before reading its fields.
     */
    private DepartmentBean department;
    /**
     * Declared only as List, so serialization succeeds only if the concrete list passed to
     * setT_doctor_table is itself serializable, as ArrayList is.
     */
    private List<TDoctorTableBean> t_doctor_table;

    public DepartmentBean getDepartment() {
        return department;
    }

    public List<TDoctorTableBean> getT_doctor_table() {
        return t_doctor_table;
    }

    public void setDepartment(DepartmentBean department) {
        this.department = department;
    }

    public void setT_doctor_table(List<TDoctorTableBean> t_doctor_table) {
        this.t_doctor_table = t_doctor_table;
    }

    /**
     * Must stay Serializable: otherwise writing a DoctorList whose department is set throws
     * NotSerializableException.
     */
    public static class DepartmentBean implements Serializable {

        private String department_img;
        private String department_introduction;

        public String getDepartment_img() {
            return department_img;
        }

        public String getDepartment_introduction() {
            return department_introduction;
        }

        public void setDepartment_img(String department_img) {
            this.department_img = department_img;
        }

        public void setDepartment_introduction(String department_introduction) {
            this.department_introduction = department_introduction;
        }
    }

    /**
     * Repeats department_img and department_introduction as its own copies; nothing here keeps
     * them equal to the values in DepartmentBean, so a change to one is not reflected in the
     * other.
     */
    public static class TDoctorTableBean implements Serializable {

        private int department_code;
        private String department_img;
        private String department_introduction;
        private String doctor_adept;
        /**
         * doctor_code is an int while doctor_id is a String, so the two cannot be compared without
         * conversion; an unset code reads 0.
         */
        private int doctor_code;
        private String doctor_describe;
        private String doctor_id;
        private String doctor_name;
        private String doctor_type;
        private String portrait;
        private String title;

        public int getDepartment_code() {
            return department_code;
        }

        public String getDepartment_img() {
            return department_img;
        }

        public String getDepartment_introduction() {
            return department_introduction;
        }

        public String getDoctor_adept() {
            return doctor_adept;
        }

        public int getDoctor_code() {
            return doctor_code;
        }

        public String getDoctor_describe() {
            return doctor_describe;
        }

        public String getDoctor_id() {
            return doctor_id;
        }

        public String getDoctor_name() {
            return doctor_name;
        }

        public String getDoctor_type() {
            return doctor_type;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getTitle() {
            return title;
        }

        public void setDepartment_code(int department_code) {
            this.department_code = department_code;
        }

        public void setDepartment_img(String department_img) {
            this.department_img = department_img;
        }

        public void setDepartment_introduction(String department_introduction) {
            this.department_introduction = department_introduction;
        }

        public void setDoctor_adept(String doctor_adept) {
            this.doctor_adept = doctor_adept;
        }

        public void setDoctor_code(int doctor_code) {
            this.doctor_code = doctor_code;
        }

        public void setDoctor_describe(String doctor_describe) {
            this.doctor_describe = doctor_describe;
        }

        public void setDoctor_id(String doctor_id) {
            this.doctor_id = doctor_id;
        }

        public void setDoctor_name(String doctor_name) {
            this.doctor_name = doctor_name;
        }

        public void setDoctor_type(String doctor_type) {
            this.doctor_type = doctor_type;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
