/*
 * Lists message categories: each TypeListBean gives a type code, an unread count and a
 * NewMessageMapBean with the latest message's time and text. A reader goes through typeList, then
 * each entry's newMessageMap. Nothing here counts unread messages or picks the latest one; those
 * values arrive already set.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

/**
 * 功能：获取消息的接口数据构造类
 */

public class MsgTpye {
    private List<TypeListBean> typeList;

    public List<TypeListBean> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<TypeListBean> typeList) {
        this.typeList = typeList;
    }

    public static class TypeListBean {
        // 消息类型
        private int message_type;
        // 最新消息
        private NewMessageMapBean newMessageMap;
        // 未读消息数
        private int notread;

        public int getMessage_type() {
            return message_type;
        }

        /**
         * Null when never set, so check it before reading its createtime or message_content.
         */
        public NewMessageMapBean getNewMessageMap() {
            return newMessageMap;
        }

        /**
         * notread reads 0 until set and accepts any int, negatives included.
         */
        public int getNotread() {
            return notread;
        }

        public void setMessage_type(int message_type) {
            this.message_type = message_type;
        }

        public void setNewMessageMap(NewMessageMapBean newMessageMap) {
            this.newMessageMap = newMessageMap;
        }

        public void setNotread(int notread) {
            this.notread = notread;
        }

        public static class NewMessageMapBean {
            // 消息最新的时间
            private String createtime;

            // 消息内容
            private String message_content;

            public String getCreatetime() {
                return createtime;
            }

            public String getMessage_content() {
                return message_content;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public void setMessage_content(String message_content) {
                this.message_content = message_content;
            }
        }
    }
}
