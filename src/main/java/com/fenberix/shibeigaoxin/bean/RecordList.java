/*
 * Pairs a running total with a list of record entries, each with dates, a rule name, a score, a
 * type code and a user. The total and the list are set independently, so nothing here keeps
 * totalIntegral equal to any sum over recordList.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class RecordList {

    /**
     * Stored exactly as set; it reads 0 before setTotalIntegral is called.
     */
    private int totalIntegral;
    private List<RecordListBean> recordList;

    public int getTotalIntegral() {
        return totalIntegral;
    }

    public void setTotalIntegral(int totalIntegral) {
        this.totalIntegral = totalIntegral;
    }

    public List<RecordListBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<RecordListBean> recordList) {
        this.recordList = recordList;
    }

    public static class RecordListBean {

        private String add_date;
        private String createtime;
        private int id;
        private String remark;
        private int rowid;
        private String rule_name;
        /**
         * Score is a String while totalIntegral is an int, so adding entries up means parsing each
         * score: "5" and "-2" become 5 and -2, for a sum of 3.
         */
        private String score;
        /**
         * Numeric type code with no constants or checks here; it reads 0 if never set.
         */
        private int type;
        private String username;

        public String getAdd_date() {
            return add_date;
        }

        public void setAdd_date(String add_date) {
            this.add_date = add_date;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getRowid() {
            return rowid;
        }

        public void setRowid(int rowid) {
            this.rowid = rowid;
        }

        public String getRule_name() {
            return rule_name;
        }

        public void setRule_name(String rule_name) {
            this.rule_name = rule_name;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
