package com.fenberix.shibeigaoxin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Describes a two-level tree of module types. Each TypeListBean has a typename, an int typeid and
 * a subtypelist of SubtypelistBean entries, each with its own name and int id. Both nested classes
 * are Serializable, so a type together with its subtypes can be put in an Intent or Bundle; the
 * outer holder is not Serializable. App keeps shared lists of TypeListBean.
 */
public class NTModuletype {
    private List<TypeListBean> typeList;

    public List<TypeListBean> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<TypeListBean> typeList) {
        this.typeList = typeList;
    }

    /**
     * Serialising this needs every field to be serializable. Its subtype elements are, but the
     * list placed in subtypelist must also be a serializable List such as ArrayList.
     */
    public static class TypeListBean implements Serializable {
        private String typename;
        private int typeid;
        private List<SubtypelistBean> subtypelist;

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public int getTypeid() {
            return typeid;
        }

        public void setTypeid(int typeid) {
            this.typeid = typeid;
        }

        public List<SubtypelistBean> getSubtypelist() {
            return subtypelist;
        }

        public void setSubtypelist(List<SubtypelistBean> subtypelist) {
            this.subtypelist = subtypelist;
        }
    }

    public static class SubtypelistBean implements Serializable {
        private String subtypename;
        private int subtypeid;

        public String getSubtypename() {
            return subtypename;
        }

        public void setSubtypename(String subtypename) {
            this.subtypename = subtypename;
        }

        public int getSubtypeid() {
            return subtypeid;
        }

        public void setSubtypeid(int subtypeid) {
            this.subtypeid = subtypeid;
        }
    }
}
