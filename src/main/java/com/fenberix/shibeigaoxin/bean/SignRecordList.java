/*
 * Holds one sign-in summary as a flat set of string-typed point counts and flags, plus two lists
 * whose element types are the nested static classes defined below. Every field is private and
 * reached only through a plain getter and setter pair that stores or returns the value unchanged,
 * with no validation. Any field never set reads back as null. Callers that need numbers from the
 * String fields must parse them themselves, and a null or non-numeric value makes Integer.parseInt
 * throw.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class SignRecordList {
    private String addIntegral;
    private String issign;
    private String otherSignIntegral;
    /**
     * The list is stored and returned as the same reference, so code that changes the list
     * obtained from getRuleList also changes this object's list.
     */
    private List<RuleListBean> ruleList;
    private String seriesDay;
    /**
     * Like ruleList, this list is kept by reference and stays null until setSignList is called, so
     * iterating it unguarded can throw NullPointerException.
     */
    private List<SignListBean> signList;
    private String tomorrow;
    /**
     * The total is a String like the other point fields, so summing or comparing it needs parsing
     * first; a String comparison of "9" and "10" would order them wrongly.
     */
    private String totalIntegral;

    public void setAddIntegral(String addIntegral) {
        this.addIntegral = addIntegral;
    }

    public String getAddIntegral() {
        return addIntegral;
    }

    public void setIssign(String issign) {
        this.issign = issign;
    }

    public String getIssign() {
        return issign;
    }

    public void setOtherSignIntegral(String otherSignIntegral) {
        this.otherSignIntegral = otherSignIntegral;
    }

    public String getOtherSignIntegral() {
        return otherSignIntegral;
    }

    public void setRuleList(List<RuleListBean> ruleList) {
        this.ruleList = ruleList;
    }

    public List<RuleListBean> getRuleList() {
        return ruleList;
    }

    public void setSeriesDay(String seriesDay) {
        this.seriesDay = seriesDay;
    }

    public String getSeriesDay() {
        return seriesDay;
    }

    public void setSignList(List<SignListBean> signList) {
        this.signList = signList;
    }

    public List<SignListBean> getSignList() {
        return signList;
    }

    public void setTomorrow(String tomorrow) {
        this.tomorrow = tomorrow;
    }

    public String getTomorrow() {
        return tomorrow;
    }

    public void setTotalIntegral(String totalIntegral) {
        this.totalIntegral = totalIntegral;
    }

    public String getTotalIntegral() {
        return totalIntegral;
    }

    /**
     * A static nested class, so an instance is created without any enclosing SignRecordList. It
     * keeps a rule's three strings exactly as set, with no format check on the creation time.
     */
    public static class RuleListBean {
//        积分获取规则创建时间
        private String createtime;
//        积分描述
        private String rule_description;
//        积分名称
        private String rule_name;

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setRule_description(String rule_description) {
            this.rule_description = rule_description;
        }

        public String getRule_description() {
            return rule_description;
        }

        public void setRule_name(String rule_name) {
            this.rule_name = rule_name;
        }

        public String getRule_name() {
            return rule_name;
        }
    }

    /**
     * A single sign-in entry; the date and the time are two separate strings, and nothing here
     * joins them or checks their format.
     */
    public static class SignListBean {
//        签到日期和时间
        private String sign_date;
        /**
         * Independent of sign_date, so either one can be null while the other is set.
         */
        private String sign_time;

        public void setSign_date(String sign_date) {
            this.sign_date = sign_date;
        }

        public String getSign_date() {
            return sign_date;
        }

        public void setSign_time(String sign_time) {
            this.sign_time = sign_time;
        }

        public String getSign_time() {
            return sign_time;
        }
    }
}
