/*
 * Wraps a list of rule entries, each a mutable record with getters and setters and no logic.
 * ruleList is null until set, and getRuleList returns that same list.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class IntegralRuleList {

    private List<RuleListBean> ruleList;

    public List<RuleListBean> getRuleList() {
        return ruleList;
    }

    public void setRuleList(List<RuleListBean> ruleList) {
        this.ruleList = ruleList;
    }

    public static class RuleListBean {

        /**
         * category and type are plain ints with no allowed range enforced, and both read 0 when
         * never set.
         */
        private int category;
        private String rule_description;
        private String rule_name;
        /**
         * score is text, so numeric use needs parsing first.
         */
        private String score;
        private int type;

        public int getCategory() {
            return category;
        }

        public String getRule_description() {
            return rule_description;
        }

        public String getRule_name() {
            return rule_name;
        }

        public String getScore() {
            return score;
        }

        public int getType() {
            return type;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public void setRule_description(String rule_description) {
            this.rule_description = rule_description;
        }

        public void setRule_name(String rule_name) {
            this.rule_name = rule_name;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
