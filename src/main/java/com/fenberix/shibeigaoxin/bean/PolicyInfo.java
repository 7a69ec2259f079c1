/*
 * Wraps a single policyInfo string behind a plain getter and setter, and it is null until set.
 */
package com.fenberix.shibeigaoxin.bean;

public class PolicyInfo {
    private String policyInfo;

    public String getPolicyInfo() {
        return policyInfo;
    }

    public void setPolicyInfo(String policyInfo) {
        this.policyInfo = policyInfo;
    }
}
