/*
 * Holds the detail of one record: images, detail text, name, a total price, a hospital name, a
 * phone number and a list of MedicaListBean entries. The accessors only read or write fields, and
 * unlike Physical this class is not Serializable.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class PhysicalInfo {

    /**
     * A single String; nothing here splits it into separate images, so any such parsing is left to
     * the caller.
     */
    private String images;
    private String medical_detail;
    private String medical_name;
    /**
     * Typed Object, whereas Physical.MedicaListBean keeps medical_total_price as a double; callers
     * must handle null and check the runtime type before casting.
     */
    private Object medical_total_price;
    private String hospital_name;
    private String phone_number;
    private List<MedicaListBean> medicaList;

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getMedical_detail() {
        return medical_detail;
    }

    public void setMedical_detail(String medical_detail) {
        this.medical_detail = medical_detail;
    }

    public String getMedical_name() {
        return medical_name;
    }

    public void setMedical_name(String medical_name) {
        this.medical_name = medical_name;
    }

    public Object getMedical_total_price() {
        return medical_total_price;
    }

    public void setMedical_total_price(Object medical_total_price) {
        this.medical_total_price = medical_total_price;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public List<MedicaListBean> getMedicaList() {
        return medicaList;
    }

    public void setMedicaList(List<MedicaListBean> medicaList) {
        this.medicaList = medicaList;
    }

    /**
     * Shares its simple name with Physical.MedicaListBean but is a different type with different
     * fields, project_name and project_remark; code that uses both must qualify each by its outer
     * class.
     */
    public static class MedicaListBean {

        private String project_name;
        private String project_remark;

        public String getProject_name() {
            return project_name;
        }

        public void setProject_name(String project_name) {
            this.project_name = project_name;
        }

        public String getProject_remark() {
            return project_remark;
        }

        public void setProject_remark(String project_remark) {
            this.project_remark = project_remark;
        }
    }
}
