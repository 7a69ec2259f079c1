/*
 * Plain record for one loan application: three int fields and two Strings, each with a getter and
 * setter that read or store the value without checks.
 */
package com.fenberix.shibeigaoxin.bean;

public class MyLoansApply {
    private String applyname;
    private int checkstatus;
    private String contract_number;
    /**
     * An int, so it keeps whole amounts only, up to 2147483647; unset, it reads 0.
     */
    private int loans_money;
    private int loansid;

    public String getApplyname() {
        return applyname;
    }

    public int getCheckstatus() {
        return checkstatus;
    }

    public String getContract_number() {
        return contract_number;
    }

    public int getLoans_money() {
        return loans_money;
    }

    public int getLoansid() {
        return loansid;
    }

    public void setApplyname(String applyname) {
        this.applyname = applyname;
    }

    public void setCheckstatus(int checkstatus) {
        this.checkstatus = checkstatus;
    }

    public void setContract_number(String contract_number) {
        this.contract_number = contract_number;
    }

    public void setLoans_money(int loans_money) {
        this.loans_money = loans_money;
    }

    public void setLoansid(int loansid) {
        this.loansid = loansid;
    }
}
