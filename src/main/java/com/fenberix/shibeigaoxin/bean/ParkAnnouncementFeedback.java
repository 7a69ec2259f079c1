/*
 * Wraps a list of MessageListBean entries, each holding message fields (messageid, messagetitle,
 * messagetypename, messagecontent, messagetime, custid, custusername) alongside reply fields
 * (replier, replycontent, replytime). Every value is stored and returned as given; the list is
 * held by reference and is null until set, and the two groups share one object without any code
 * linking them.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class ParkAnnouncementFeedback {


    private List<MessageListBean> messageList;

    public List<MessageListBean> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MessageListBean> messageList) {
        this.messageList = messageList;
    }

    public static class MessageListBean {

        private int custid;
        private String custusername;
        private String messagecontent;
        /**
         * messageid and custid are ints and read 0 when never set.
         */
        private int messageid;
        /**
         * messagetime and replytime are both raw Strings, so nothing checks that a reply time
         * follows its message time.
         */
        private String messagetime;
        private String messagetitle;
        private String messagetypename;
        /**
         * The three reply fields are independent of each other and of the message fields; setting
         * replycontent does not fill in replier or replytime.
         */
        private String replier;
        private String replycontent;
        private String replytime;

        public int getCustid() {
            return custid;
        }

        public String getCustusername() {
            return custusername;
        }

        public String getMessagecontent() {
            return messagecontent;
        }

        public int getMessageid() {
            return messageid;
        }

        public String getMessagetime() {
            return messagetime;
        }

        public String getMessagetitle() {
            return messagetitle;
        }

        public String getMessagetypename() {
            return messagetypename;
        }

        public String getReplier() {
            return replier;
        }

        public String getReplycontent() {
            return replycontent;
        }

        public String getReplytime() {
            return replytime;
        }

        public void setCustid(int custid) {
            this.custid = custid;
        }

        public void setCustusername(String custusername) {
            this.custusername = custusername;
        }

        public void setMessagecontent(String messagecontent) {
            this.messagecontent = messagecontent;
        }

        public void setMessageid(int messageid) {
            this.messageid = messageid;
        }

        public void setMessagetime(String messagetime) {
            this.messagetime = messagetime;
        }

        public void setMessagetitle(String messagetitle) {
            this.messagetitle = messagetitle;
        }

        public void setMessagetypename(String messagetypename) {
            this.messagetypename = messagetypename;
        }

        public void setReplier(String replier) {
            this.replier = replier;
        }

        public void setReplycontent(String replycontent) {
            this.replycontent = replycontent;
        }

        public void setReplytime(String replytime) {
            this.replytime = replytime;
        }
    }
}
