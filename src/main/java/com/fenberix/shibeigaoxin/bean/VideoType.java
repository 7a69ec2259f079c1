/*
 * Wraps data_list, a list of ListBean pairs, each a typename and a typeid String; the list is
 * stored and returned by reference and is null until set.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class VideoType {
    private List<ListBean> data_list;

    public List<ListBean> getData_list() {
        return data_list;
    }

    public void setData_list(List<ListBean> data_list) {
        this.data_list = data_list;
    }

    public static class ListBean {
        private String typename;
        /**
         * Held as text; nothing here checks that it is present.
         */
        private String typeid;

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public String getTypeid() {
            return typeid;
        }

        public void setTypeid(String typeid) {
            this.typeid = typeid;
        }
    }
}
