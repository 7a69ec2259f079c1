/*
 * Wraps typelist, a list of TypelistBean pairs, each an fid and a typename String; the list is
 * stored and returned by reference and is null until set.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class WordType {
    private List<TypelistBean> typelist;

    public List<TypelistBean> getTypelist() {
        return typelist;
    }

    public void setTypelist(List<TypelistBean> typelist) {
        this.typelist = typelist;
    }

    public static class TypelistBean {
        /**
         * Kept as a String; nothing here parses it.
         */
        private String fid;
        private String typename;

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }
    }
}
