/*
 * T types the data part, so one class serves replies of any shape. state starts false, and message
 * and data start null.
 */
package com.fenberix.shibeigaoxin.bean;

/**
 * 接口返回的统一格式 {state, message, data}
 */
public class HttpResult<T> {

    private boolean state;
    private String message;
    private T data;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // data is printed through its own toString, or as null when it is absent.
        return "HttpResult{state=" + state + ", message='" + message + "', data=" + data + "}";
    }
}
