/*
 * Holds a reply made of a message string, a boolean result flag and a list of entries that each
 * carry one order id, in the shape shown in the class comment.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class DianCan {

    /**
     * Data : [{"orderid":"20170707112828"}]
     * Message : success
     * Result : true
     */

    private String Message;
    /**
     * Read through getResult rather than an isResult-style getter; an unset flag reads false.
     */
    private boolean Result;
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public String getMessage() {
        return Message;
    }

    public boolean getResult() {
        return Result;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setResult(boolean Result) {
        this.Result = Result;
    }

    public static class DataBean {
        /**
         * orderid : 20170707112828
         */

        private String orderid;

        /**
         * The order id is text, so a 14-digit value like the sample keeps every digit, where an
         * int tops out at 10 digits.
         */
        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }
    }
}
