/*
 * Holds a list of ListBean repair records. Each carries an order number, park, company, building
 * and quarters strings, the repair content, part, address and time, a room value and a status
 * code. Every field of ListBean also appears, with the same type, in PropertyInfo.ServiceInfoBean.
 * The nested types are still separate classes, so records of one cannot be assigned to the other.
 * No member does anything beyond storing and returning a value.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class PropertyRepair {

    /**
     * Null until setList runs. getList returns the same list object, not a copy.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String buildingnum;
        private String company_name;
        /**
         * ordernumid, park_id and status are ints, so each reads 0 when never set.
         */
        private int ordernumid;
        private int park_id;
        private String park_name;
        private String quartersname;
        private String repairaddress;
        private String repaircontent;
        private String repairpart;
        /**
         * repairtime is an unparsed string. Sorting records by it as text matches time order only
         * when every value shares one fixed-width format.
         */
        private String repairtime;
        /**
         * Typed Object, so any value, or null, is kept. Readers must test the type before casting.
         */
        private Object roomnature;
        private int status;

        public String getBuildingnum() {
            return buildingnum;
        }

        public String getCompany_name() {
            return company_name;
        }

        public int getOrdernumid() {
            return ordernumid;
        }

        public int getPark_id() {
            return park_id;
        }

        public String getPark_name() {
            return park_name;
        }

        public String getQuartersname() {
            return quartersname;
        }

        public String getRepairaddress() {
            return repairaddress;
        }

        public String getRepaircontent() {
            return repaircontent;
        }

        public String getRepairpart() {
            return repairpart;
        }

        public String getRepairtime() {
            return repairtime;
        }

        public Object getRoomnature() {
            return roomnature;
        }

        public int getStatus() {
            return status;
        }

        public void setBuildingnum(String buildingnum) {
            this.buildingnum = buildingnum;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public void setOrdernumid(int ordernumid) {
            this.ordernumid = ordernumid;
        }

        public void setPark_id(int park_id) {
            this.park_id = park_id;
        }

        public void setPark_name(String park_name) {
            this.park_name = park_name;
        }

        public void setQuartersname(String quartersname) {
            this.quartersname = quartersname;
        }

        public void setRepairaddress(String repairaddress) {
            this.repairaddress = repairaddress;
        }

        public void setRepaircontent(String repaircontent) {
            this.repaircontent = repaircontent;
        }

        public void setRepairpart(String repairpart) {
            this.repairpart = repairpart;
        }

        public void setRepairtime(String repairtime) {
            this.repairtime = repairtime;
        }

        public void setRoomnature(Object roomnature) {
            this.roomnature = roomnature;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
