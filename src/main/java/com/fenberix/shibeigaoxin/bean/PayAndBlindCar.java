/*
 * Holds two lists of plate ids, one of BindCarsListBean and one of PaymentCarsBean; both nested
 * types carry only a plateid string, and no method does more than get or set a field.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class PayAndBlindCar {
    private List<BindCarsListBean> bindCarsList;
    private List<PaymentCarsBean> paymentCars;

    public List<BindCarsListBean> getBindCarsList() {
        return bindCarsList;
    }

    public void setBindCarsList(List<BindCarsListBean> bindCarsList) {
        this.bindCarsList = bindCarsList;
    }

    public List<PaymentCarsBean> getPaymentCars() {
        return paymentCars;
    }

    public void setPaymentCars(List<PaymentCarsBean> paymentCars) {
        this.paymentCars = paymentCars;
    }

    /**
     * Has the same single field as PaymentCarsBean but is a separate type, so putting one of its
     * plates into paymentCars means building a new PaymentCarsBean.
     */
    public static class BindCarsListBean {

        private String plateid;

        public String getPlateid() {
            return plateid;
        }

        public void setPlateid(String plateid) {
            this.plateid = plateid;
        }
    }

    public static class PaymentCarsBean {

        private String plateid;

        public String getPlateid() {
            return plateid;
        }

        public void setPlateid(String plateid) {
            this.plateid = plateid;
        }
    }
}
