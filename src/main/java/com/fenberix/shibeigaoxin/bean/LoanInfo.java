/*
 * Carries a single product record through t_product_table. Unlike Loan, the field is one object
 * rather than a list, and neither class here implements Serializable.
 */
package com.fenberix.shibeigaoxin.bean;

/**
 * 混合贷产品详细
 */

public class LoanInfo {

    private TProductTableBean t_product_table;

    public TProductTableBean getT_product_table() {
        return t_product_table;
    }

    public void setT_product_table(TProductTableBean t_product_table) {
        this.t_product_table = t_product_table;
    }

    public static class TProductTableBean {

        /**
         * Typed as Object, so it can hold a value of any type, for example a String, a map or a
         * list; callers must check its runtime type before casting.
         */
        private Object product_introduce;
        private String product_name;
        private String telphone;

        public Object getProduct_introduce() {
            return product_introduce;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getTelphone() {
            return telphone;
        }

        public void setProduct_introduce(Object product_introduce) {
            this.product_introduce = product_introduce;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }
    }


}
