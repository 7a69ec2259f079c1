/*
 * Holds two lists of the same point record type, data_list and points, plus a datanum string, all
 * set and read through plain accessors with no other logic. data_list has two accessor pairs,
 * getData_list/setData_list and getDatalist/setDatalist, that share one field, so writing through
 * either pair changes what both getters return. Inside DatalistBean the field pointname is
 * likewise reached through two getter names and two setter names.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class HesuanList {

    private List<DatalistBean> data_list;
    /**
     * A separate field from data_list: setting one list never touches the other, even though both
     * hold DatalistBean elements.
     */
    private List<DatalistBean> points;
    /**
     * Kept as a String, so no numeric conversion or check is applied to it here.
     */
    private String datanum;

    public List<DatalistBean> getData_list() {
        return data_list;
    }

    /**
     * Returns the same field as getData_list, not a separate list.
     */
    public List<DatalistBean> getDatalist() {
        return data_list;
    }

    public String getDatanum() {
        return datanum;
    }

    public List<DatalistBean> getPoints() {
        return points;
    }

    public void setData_list(List<DatalistBean> data_list) {
        this.data_list = data_list;
    }

    /**
     * Writes data_list too, replacing whatever setData_list stored earlier.
     */
    public void setDatalist(List<DatalistBean> data_list) {
        this.data_list = data_list;
    }

    public void setDatanum(String datanum) {
        this.datanum = datanum;
    }

    public void setPoints(List<DatalistBean> points) {
        this.points = points;
    }

    public static class DatalistBean {
        private String address;
        private String createtime;
        private String creatorid;
        /**
         * distance is a String, so any numeric use of it needs parsing by the caller.
         */
        private String distance;
        /**
         * lat and lon are 0.0 when never set, and nothing marks them as unset.
         */
        private double lat;
        private double lon;
        /**
         * Starts at -1 rather than the 0 every other int field gets, so a reader can tell an unset
         * value from 0. A caller that explicitly stores -1 looks the same as one that never set
         * it.
         */
        private int planqueuetime = -1;
        private int point_id;
        private String pointname;
        private String remark;
        private String reporter;
        private String reporterid;
        private String reportername;
        private String reportingtime;
        private String rest_status;
        private int seqnum;
        private int status;

        public String getAddress() {
            return address;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getCreatorid() {
            return creatorid;
        }

        public String getDistance() {
            return distance;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public int getPlanqueuetime() {
            return planqueuetime;
        }

        public int getPoint_id() {
            return point_id;
        }

        /**
         * Returns pointname, the same field as getPointname. setPointnam and setPointname likewise
         * write that one field, so whichever is called last wins.
         */
        public String getPointnam() {
            return pointname;
        }

        public String getPointname() {
            return pointname;
        }

        public String getRemark() {
            return remark;
        }

        public String getReporter() {
            return reporter;
        }

        public String getReporterid() {
            return reporterid;
        }

        public String getReportername() {
            return reportername;
        }

        public String getReportingtime() {
            return reportingtime;
        }

        public String getRest_status() {
            return rest_status;
        }

        public int getSeqnum() {
            return seqnum;
        }

        public int getStatus() {
            return status;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setCreatorid(String creatorid) {
            this.creatorid = creatorid;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public void setPlanqueuetime(int planqueuetime) {
            this.planqueuetime = planqueuetime;
        }

        public void setPoint_id(int point_id) {
            this.point_id = point_id;
        }

        public void setPointnam(String pointname) {
            this.pointname = pointname;
        }

        public void setPointname(String pointname) {
            this.pointname = pointname;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setReporter(String reporter) {
            this.reporter = reporter;
        }

        public void setReporterid(String reporterid) {
            this.reporterid = reporterid;
        }

        public void setReportername(String reportername) {
            this.reportername = reportername;
        }

        public void setReportingtime(String reportingtime) {
            this.reportingtime = reportingtime;
        }

        public void setRest_status(String rest_status) {
            this.rest_status = rest_status;
        }

        public void setSeqnum(int seqnum) {
            this.seqnum = seqnum;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
