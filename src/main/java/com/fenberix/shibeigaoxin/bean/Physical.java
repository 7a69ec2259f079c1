/*
 * Holds a Serializable list of MedicaListBean entries, each a name and a double total price.
 */
package com.fenberix.shibeigaoxin.bean;

import java.io.Serializable;
import java.util.List;

public class Physical implements Serializable{
    /**
     * Serializing a Physical also requires the List implementation stored here to be serializable,
     * as ArrayList is.
     */
    private List<MedicaListBean> medicaList;

    public List<MedicaListBean> getMedicaList() {
        return medicaList;
    }

    public void setMedicaList(List<MedicaListBean> medicaList) {
        this.medicaList = medicaList;
    }

    /**
     * Also implements Serializable because it is reached through medicaList; without it,
     * serializing a Physical with a non-empty list would throw NotSerializableException.
     */
    public static class MedicaListBean implements Serializable{

        private String medical_name;
        private double medical_total_price;

        public String getMedical_name() {
            return medical_name;
        }

        public void setMedical_name(String medical_name) {
            this.medical_name = medical_name;
        }

        public double getMedical_total_price() {
            return medical_total_price;
        }

        public void setMedical_total_price(double medical_total_price) {
            this.medical_total_price = medical_total_price;
        }
    }
}
