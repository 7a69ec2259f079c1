package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class ProductList {
    private List<ProductListBean> productList;

    public List<ProductListBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    public static class ProductListBean {
    }
}
