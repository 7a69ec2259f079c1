/*
 * Wraps a list of TypeListBean pairs, each a type String and its type_id; the list is stored and
 * returned by reference and is null until set.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class TypeList {
    private List<TypeListBean> typeList;

    public List<TypeListBean> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<TypeListBean> typeList) {
        this.typeList = typeList;
    }

    public static class TypeListBean {
        private String type;
        /**
         * Set independently of type; nothing here keeps the pair consistent.
         */
        private String type_id;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }
    }
}
