/*
 * Lists company applications as DataListBean entries, each with the company's id, name, address,
 * logo path, approval state, rejection reason and row number. It is storage only: each getter
 * returns its field and each setter overwrites it.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

/**
 * 功能：我申请的公司
 */

public class MyCompanyApplyList {

    private List<DataListBean> data_list;

    public List<DataListBean> getData_list() {
        return data_list;
    }

    public void setData_list(List<DataListBean> data_list) {
        this.data_list = data_list;
    }

    public static class DataListBean {
        // 公司地址
        private String company_addrss;
        // 编号
        private int company_id;
        // 公司名
        private String company_name;
        // 审批状态
        private int company_status;
        // 公司logo
        private String logopath;
        // 驳回原因
        private String reson;
        // 行号
        private int rownum;

        public String getCompany_addrss() {
            return company_addrss;
        }

        public int getCompany_id() {
            return company_id;
        }

        public String getCompany_name() {
            return company_name;
        }

        /**
         * company_status is an int with no allowed range checked here, and an unset entry reads 0.
         */
        public int getCompany_status() {
            return company_status;
        }

        public String getLogopath() {
            return logopath;
        }

        /**
         * reson is null until set, and nothing here clears it when company_status changes, so an
         * old reason stays until overwritten.
         */
        public String getReson() {
            return reson;
        }

        /**
         * rownum is stored as given; the list is not sorted by it here.
         */
        public int getRownum() {
            return rownum;
        }

        public void setCompany_addrss(String company_addrss) {
            this.company_addrss = company_addrss;
        }

        public void setCompany_id(int company_id) {
            this.company_id = company_id;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public void setCompany_status(int company_status) {
            this.company_status = company_status;
        }

        public void setLogopath(String logopath) {
            this.logopath = logopath;
        }

        public void setReson(String reson) {
            this.reson = reson;
        }

        public void setRownum(int rownum) {
            this.rownum = rownum;
        }
    }
}
