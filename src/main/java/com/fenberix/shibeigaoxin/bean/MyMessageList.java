/*
 * Carries a list of message records, each holding a message's title, content and time, a reply's
 * content and time, a row id and a type name. Only the entries implement Serializable, not the
 * list holder, so an entry can go through Java serialization alone but the holder cannot.
 */
package com.fenberix.shibeigaoxin.bean;

import java.io.Serializable;
import java.util.List;

public class MyMessageList {
    /**
     * Null until set; the getter returns this same list, not a copy.
     */
    private List<MessagelistBean> messagelist;

    public List<MessagelistBean> getMessagelist() {
        return messagelist;
    }

    public void setMessagelist(List<MessagelistBean> messagelist) {
        this.messagelist = messagelist;
    }

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing
     * or retyping a field changes it, and copies serialized before the change no longer read back.
     */
    public static class MessagelistBean implements Serializable{

        private String messagecontent;
        private String messagetime;
        private String messagetitle;
        private String replycontent;
        private String replytime;
        private int rowid;
        private String typename;

        public String getMessagecontent() {
            return messagecontent;
        }

        public void setMessagecontent(String messagecontent) {
            this.messagecontent = messagecontent;
        }

        public String getMessagetime() {
            return messagetime;
        }

        public void setMessagetime(String messagetime) {
            this.messagetime = messagetime;
        }

        public String getMessagetitle() {
            return messagetitle;
        }

        public void setMessagetitle(String messagetitle) {
            this.messagetitle = messagetitle;
        }

        public String getReplycontent() {
            return replycontent;
        }

        public void setReplycontent(String replycontent) {
            this.replycontent = replycontent;
        }

        public String getReplytime() {
            return replytime;
        }

        public void setReplytime(String replytime) {
            this.replytime = replytime;
        }

        public int getRowid() {
            return rowid;
        }

        public void setRowid(int rowid) {
            this.rowid = rowid;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }
    }
}
