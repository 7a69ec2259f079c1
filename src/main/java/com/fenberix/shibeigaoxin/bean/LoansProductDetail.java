/*
 * Holds the full description of one product: ids, click count, name and two descriptive texts,
 * stored and returned as given with no logic. id and loan_company_id are ints that default to 0
 * when unset, so a 0 may mean the value was never set. The String fields default to null and are
 * returned without trimming or checks.
 */
package com.fenberix.shibeigaoxin.bean;

/**
 * 产品详情
 */

public class LoansProductDetail {

    private int clicknum;
    private String fitpeople_describe;
    private int id;
    private int loan_company_id;
    private String product_describe;
    private String product_name;

    public int getClicknum() {
        return clicknum;
    }

    public String getFitpeople_describe() {
        return fitpeople_describe;
    }

    public int getId() {
        return id;
    }

    public int getLoan_company_id() {
        return loan_company_id;
    }

    public String getProduct_describe() {
        return product_describe;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setClicknum(int clicknum) {
        this.clicknum = clicknum;
    }

    public void setFitpeople_describe(String fitpeople_describe) {
        this.fitpeople_describe = fitpeople_describe;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLoan_company_id(int loan_company_id) {
        this.loan_company_id = loan_company_id;
    }

    public void setProduct_describe(String product_describe) {
        this.product_describe = product_describe;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }
}
