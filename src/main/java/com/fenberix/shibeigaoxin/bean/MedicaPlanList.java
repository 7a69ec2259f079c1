/*
 * Wraps a list of application records, each a MedicaPlanListBean; the list is held by reference
 * and is null until set. The nested class only stores and returns values. Counts, ids and codes
 * are ints, totalprice is a double, and dates, names and phone are Strings. Nothing relates the
 * fields to one another. For example, mannum and femalenum are not checked against each other or
 * against any total, and totalprice is not computed from them.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

/**
 * 研究器材计划
 */
public class MedicaPlanList {

    private List<MedicaPlanListBean> medicaPlanList;

    public List<MedicaPlanListBean> getMedicaPlanList() {
        return medicaPlanList;
    }

    public void setMedicaPlanList(List<MedicaPlanListBean> medicaPlanList) {
        this.medicaPlanList = medicaPlanList;
    }

    public static class MedicaPlanListBean {

        private int age;
        private String apply_date;
        private String applyer;
        private String company_name;
        /**
         * femalenum and mannum are separate int counts that default to 0. Their sum, for example 3
         * plus 2 giving 5, is not stored anywhere here and must be computed by the reader.
         */
        private int femalenum;
        private int mannum;
        private int medica_apply_id;
        private String medica_name;
        private String phone;
        private int rowid;
        /**
         * sex, status and type are int codes whose meanings are not defined in this class; any int
         * can be stored.
         */
        private int sex;
        private int status;
        /**
         * A double, so a price such as 19.99 is held approximately; the caller must handle
         * rounding when displaying or summing.
         */
        private double totalprice;
        private int type;

        public int getAge() {
            return age;
        }

        public String getApply_date() {
            return apply_date;
        }

        public String getApplyer() {
            return applyer;
        }

        public String getCompany_name() {
            return company_name;
        }

        public int getFemalenum() {
            return femalenum;
        }

        public int getMannum() {
            return mannum;
        }

        public int getMedica_apply_id() {
            return medica_apply_id;
        }

        public String getMedica_name() {
            return medica_name;
        }

        public String getPhone() {
            return phone;
        }

        public int getRowid() {
            return rowid;
        }

        public int getSex() {
            return sex;
        }

        public int getStatus() {
            return status;
        }

        public double getTotalprice() {
            return totalprice;
        }

        public int getType() {
            return type;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setApply_date(String apply_date) {
            this.apply_date = apply_date;
        }

        public void setApplyer(String applyer) {
            this.applyer = applyer;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public void setFemalenum(int femalenum) {
            this.femalenum = femalenum;
        }

        public void setMannum(int mannum) {
            this.mannum = mannum;
        }

        public void setMedica_apply_id(int medica_apply_id) {
            this.medica_apply_id = medica_apply_id;
        }

        public void setMedica_name(String medica_name) {
            this.medica_name = medica_name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setRowid(int rowid) {
            this.rowid = rowid;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTotalprice(double totalprice) {
            this.totalprice = totalprice;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
