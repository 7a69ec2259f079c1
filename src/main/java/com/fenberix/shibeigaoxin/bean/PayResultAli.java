/*
 * Copies the resultStatus and result entries of a raw result map into two strings.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.Map;

/**
 * 支付宝支付结果：从 payV2 返回的 Map 中取 resultStatus、result
 */
public class PayResultAli {

    private String resultStatus;
    private String result;

    public PayResultAli(Map<String, String> rawResult) {
        // A null map leaves both fields null instead of throwing.
        if (rawResult == null) {
            return;
        }
        // A missing key also gives null, since Map.get returns null for it.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
