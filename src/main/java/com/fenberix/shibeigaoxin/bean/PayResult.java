/*
 * Holds a result flag, a message and a list of DataBean entries, each with a single state string;
 * the accessors only read or write fields.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class PayResult {

    private List<DataBean> Data;
    private String Message;
    private boolean Result;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    /**
     * Returns a boolean under a get prefix rather than is; Result defaults to false, so an
     * instance never passed to setResult reports false.
     */
    public boolean getResult() {
        return Result;
    }

    public void setResult(boolean Result) {
        this.Result = Result;
    }

    public static class DataBean {

        private String state;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
