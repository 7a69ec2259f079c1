package com.fenberix.shibeigaoxin.bean;

import java.util.List;

/**
 * Describes one organisation node by id and name, plus a raw list. The nested HospitalSOragn
 * entries carry id, name, parent_id and department_codeid, all as strings. All fields start null.
 */
public class HospitalOragn {
    private String id;
    private String name;
    /**
     * A raw List: its element type is not checked, so callers that read items as HospitalSOragn
     * need a cast that can fail at run time.
     */
    private List list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List getList() {
        return list;
    }

    public void setList(List list) {
        this.list = list;
    }

    public static class HospitalSOragn {
        private String id;
        private String name;
        /**
         * Links to another entry only by that entry's id string; no object reference is kept.
         */
        private String parent_id;
        private String department_codeid;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getParent_id() {
            return parent_id;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public String getDepartment_codeid() {
            return department_codeid;
        }

        public void setDepartment_codeid(String department_codeid) {
            this.department_codeid = department_codeid;
        }
    }
}
