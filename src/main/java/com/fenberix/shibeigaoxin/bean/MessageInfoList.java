/*
 * Holds a page of message entries plus a count; countnum is stored apart from messageList and
 * nothing here keeps the two in step, so countnum need not equal messageList.size().
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

/**
 * 功能：查看消息的子条目数据信息
 */

public class MessageInfoList {
    // 数据个数
    private int countnum;

    private List<MessageListBean> messageList;

    public int getCountnum() {
        return countnum;
    }

    public List<MessageListBean> getMessageList() {
        return messageList;
    }

    public void setCountnum(int countnum) {
        this.countnum = countnum;
    }

    public void setMessageList(List<MessageListBean> messageList) {
        this.messageList = messageList;
    }

    /**
     * One message entry; all fields except isExpand are data values set from outside, while
     * isExpand starts false and changes only through setExpand.
     */
    public static class MessageListBean {
        // 消息内容
        private String message_content;

        // 消息发送者
        private String send_username;

        // 发送时间
        private String createtime;

        // 消息编号
        private int id;

        // 行号
        private int rowid;

        // 是否展开
        private boolean isExpand = false;

        public String getCreatetime() {
            return createtime;
        }

        public int getId() {
            return id;
        }

        public String getMessage_content() {
            return message_content;
        }

        public int getRowid() {
            return rowid;
        }

        public String getSend_username() {
            return send_username;
        }

        /**
         * With isExpand() and setExpand(), JavaBeans naming exposes this flag as a property called
         * expand, not isExpand.
         */
        public boolean isExpand() {
            return isExpand;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        /**
         * Sole writer of the flag; toggling it means calling setExpand(!isExpand()).
         */
        public void setExpand(boolean expand) {
            isExpand = expand;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMessage_content(String message_content) {
            this.message_content = message_content;
        }

        public void setRowid(int rowid) {
            this.rowid = rowid;
        }

        public void setSend_username(String send_username) {
            this.send_username = send_username;
        }
    }
}
