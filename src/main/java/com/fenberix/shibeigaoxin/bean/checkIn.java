/*
 * Holds a boolean result and a message String; result reads false when never set, the same as an
 * explicit false, and message reads null.
 */
package com.fenberix.shibeigaoxin.bean;

public class checkIn {
    private boolean result;
    private String message;

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
