/*
 * Groups one ServiceInfoBean with a list of ScheduleListBean entries. The ServiceInfoBean is a
 * single record with building, room, park, company, contact and many repair-stage fields. Each
 * schedule entry is a dated remark with a service person, a phone and a status. The two parts are
 * set independently, and nothing here ties a schedule entry to the service record or checks that
 * they match. Every member is a plain field with a getter and a setter, so validation, ordering of
 * the schedule list and the meaning of the status codes rest with whoever fills or reads the
 * object.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class PropertyInfo {

    /**
     * Kept in whatever order it was set. Nothing here sorts it by createtime, so callers that need
     * a timeline must order it themselves. Null until setScheduleList runs.
     */
    private List<ScheduleListBean> scheduleList;
    /**
     * Null until setServiceInfo is called. getServiceInfo returns that same instance, so edits
     * made through it are seen by every holder of this object.
     */
    private ServiceInfoBean serviceInfo;

    public List<ScheduleListBean> getScheduleList() {
        return scheduleList;
    }

    public ServiceInfoBean getServiceInfo() {
        return serviceInfo;
    }

    public void setScheduleList(List<ScheduleListBean> scheduleList) {
        this.scheduleList = scheduleList;
    }

    public void setServiceInfo(ServiceInfoBean serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public static class ScheduleListBean {

        /**
         * A free-form string that nothing here parses. Comparing two createtime values as text
         * orders them correctly only if every value uses one fixed-width format.
         */
        private String createtime;
        private String remark;
        private int scheduleid;
        private String serviceman;
        private String servicemanphone;
        /**
         * An int code with no range check. An unset status reads 0, the same as a status set
         * explicitly to 0.
         */
        private int status;

        public String getCreatetime() {
            return createtime;
        }

        public String getRemark() {
            return remark;
        }

        public int getScheduleid() {
            return scheduleid;
        }

        public String getServiceman() {
            return serviceman;
        }

        public String getServicemanphone() {
            return servicemanphone;
        }

        public int getStatus() {
            return status;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setScheduleid(int scheduleid) {
            this.scheduleid = scheduleid;
        }

        public void setServiceman(String serviceman) {
            this.serviceman = serviceman;
        }

        public void setServicemanphone(String servicemanphone) {
            this.servicemanphone = servicemanphone;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    public static class ServiceInfoBean {

        /**
         * buildingid, quartersid and roomid are strings, while ordernumid and park_id are ints, so
         * lookups keyed on them must use the matching type. An unset int reads 0 and an unset
         * string reads null.
         */
        private String buildingid;
        private String buildingnum;
        private String company_name;
        /**
         * Held as a single string; nothing here splits it or checks what it refers to.
         */
        private String faultpic;
        private int ordernumid;
        private int park_id;
        private String park_name;
        private String phonenum;
        private String quartersid;
        private String quartersname;
        private String repairaddress;
        /**
         * The repair time fields, from repairbegintime through repairtime, are all unparsed
         * strings. Nothing here orders them or checks that a later stage comes after an earlier
         * one, and any of them may be null.
         */
        private String repairbegintime;
        private String repaircontent;
        private String repairendtime;
        private String repairman;
        private String repairpart;
        private String repairpdtime;
        private String repairrevisittime;
        private String repairrevoketime;
        private String repairtime;
        private String roomid;
        /**
         * Typed Object rather than String, so it holds whatever value is assigned to it, including
         * null. Callers must check the runtime type before casting.
         */
        private Object roomnature;
        private String roomnumber;
        /**
         * Also typed Object, unlike the String serviceman in ScheduleListBean, so the two cannot
         * be used interchangeably without a type check or a conversion.
         */
        private Object serviceman;
        /**
         * sourcetype and status are bare int codes with no range check, and both read 0 when
         * unset.
         */
        private int sourcetype;
        private int status;

        public String getBuildingid() {
            return buildingid;
        }

        public String getBuildingnum() {
            return buildingnum;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getFaultpic() {
            return faultpic;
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

        public String getPhonenum() {
            return phonenum;
        }

        public String getQuartersid() {
            return quartersid;
        }

        public String getQuartersname() {
            return quartersname;
        }

        public String getRepairaddress() {
            return repairaddress;
        }

        public String getRepairbegintime() {
            return repairbegintime;
        }

        public String getRepaircontent() {
            return repaircontent;
        }

        public String getRepairendtime() {
            return repairendtime;
        }

        public String getRepairman() {
            return repairman;
        }

        public String getRepairpart() {
            return repairpart;
        }

        public String getRepairpdtime() {
            return repairpdtime;
        }

        public String getRepairrevisittime() {
            return repairrevisittime;
        }

        public String getRepairrevoketime() {
            return repairrevoketime;
        }

        public String getRepairtime() {
            return repairtime;
        }

        public String getRoomid() {
            return roomid;
        }

        public Object getRoomnature() {
            return roomnature;
        }

        public String getRoomnumber() {
            return roomnumber;
        }

        public Object getServiceman() {
            return serviceman;
        }

        public int getSourcetype() {
            return sourcetype;
        }

        public int getStatus() {
            return status;
        }

        public void setBuildingid(String buildingid) {
            this.buildingid = buildingid;
        }

        public void setBuildingnum(String buildingnum) {
            this.buildingnum = buildingnum;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public void setFaultpic(String faultpic) {
            this.faultpic = faultpic;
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

        public void setPhonenum(String phonenum) {
            this.phonenum = phonenum;
        }

        public void setQuartersid(String quartersid) {
            this.quartersid = quartersid;
        }

        public void setQuartersname(String quartersname) {
            this.quartersname = quartersname;
        }

        public void setRepairaddress(String repairaddress) {
            this.repairaddress = repairaddress;
        }

        public void setRepairbegintime(String repairbegintime) {
            this.repairbegintime = repairbegintime;
        }

        public void setRepaircontent(String repaircontent) {
            this.repaircontent = repaircontent;
        }

        public void setRepairendtime(String repairendtime) {
            this.repairendtime = repairendtime;
        }

        public void setRepairman(String repairman) {
            this.repairman = repairman;
        }

        public void setRepairpart(String repairpart) {
            this.repairpart = repairpart;
        }

        public void setRepairpdtime(String repairpdtime) {
            this.repairpdtime = repairpdtime;
        }

        public void setRepairrevisittime(String repairrevisittime) {
            this.repairrevisittime = repairrevisittime;
        }

        public void setRepairrevoketime(String repairrevoketime) {
            this.repairrevoketime = repairrevoketime;
        }

        public void setRepairtime(String repairtime) {
            this.repairtime = repairtime;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        /**
         * Accepts any object, so a value of an unexpected type is stored without complaint and
         * only fails later at a cast.
         */
        public void setRoomnature(Object roomnature) {
            this.roomnature = roomnature;
        }

        public void setRoomnumber(String roomnumber) {
            this.roomnumber = roomnumber;
        }

        public void setServiceman(Object serviceman) {
            this.serviceman = serviceman;
        }

        public void setSourcetype(int sourcetype) {
            this.sourcetype = sourcetype;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
