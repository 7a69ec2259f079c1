/*
 * Wraps a list of entries that each hold one String, partname; the list and each partname stay
 * null until their setters are called.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class RepairLocationList {
    /**
     * Held by reference; the getter returns the same list the setter was given.
     */
    private List<RepairListBean> repairList;

    public List<RepairListBean> getRepairList() {
        return repairList;
    }

    public void setRepairList(List<RepairListBean> repairList) {
        this.repairList = repairList;
    }

    public static class RepairListBean {
        private String partname;

        public String getPartname() {
            return partname;
        }

        public void setPartname(String partname) {
            this.partname = partname;
        }
    }
}
