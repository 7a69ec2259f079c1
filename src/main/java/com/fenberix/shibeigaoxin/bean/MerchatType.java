/*
 * Wraps a list of merchant-area info types, each an InfotypelistBean with a name and a numeric id,
 * and stores only what the setters receive.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

/**
 * 功能：获取商圈的类型
 */

public class MerchatType {
    /**
     * Null until setInfotypelist runs, and the getter returns the same list object the setter was
     * given.
     */
    private List<InfotypelistBean> infotypelist;

    public List<InfotypelistBean> getInfotypelist() {
        return infotypelist;
    }

    public void setInfotypelist(List<InfotypelistBean> infotypelist) {
        this.infotypelist = infotypelist;
    }

    /**
     * One type entry; ainfo_typeid reads 0 and ainfo_type null until set.
     */
    public static class InfotypelistBean {
        // 类型名称
        private String ainfo_type;
        // 类型编号
        private int ainfo_typeid;


        public String getAinfo_type() {
            return ainfo_type;
        }

        public int getAinfo_typeid() {
            return ainfo_typeid;
        }

        public void setAinfo_type(String ainfo_type) {
            this.ainfo_type = ainfo_type;
        }

        public void setAinfo_typeid(int ainfo_typeid) {
            this.ainfo_typeid = ainfo_typeid;
        }
    }
}
