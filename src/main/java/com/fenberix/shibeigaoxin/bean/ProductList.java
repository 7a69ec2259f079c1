package com.fenberix.shibeigaoxin.bean;

import java.util.List;

/**
 * Holds a productList whose entries each give a product_name, the product's own id and a
 * loan_company_id, all as strings. An entry refers to the loan company only through that id
 * string. The list and every field stay null until they are set.
 */
public class ProductList {
    private List<ProductListBean> productList;

    public List<ProductListBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    public static class ProductListBean {
        private String product_name;
        private String loan_company_id;
        private String id;

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getLoan_company_id() {
            return loan_company_id;
        }

        public void setLoan_company_id(String loan_company_id) {
            this.loan_company_id = loan_company_id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
