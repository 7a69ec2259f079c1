/*
 * Generic status, message and payload holder. getData and setData read and write the field named
 * token, so the accessor name and the field name differ, and status defaults to false until set.
 */
package com.fenberix.shibeigaoxin.bean;

import java.io.Serializable;

public class HttpResult2<T> implements Serializable {
    private String message;
    private boolean status;
    private T token;

    public T getData() {
        return token;
    }

    public String getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }

    public void setData(T token) {
        this.token = token;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
