/*
 * Models a questionnaire as three nested levels: a list of question records, each holding one bar
 * record, which in turn holds a list of answer option records. Every value is a String except
 * problem_id, and the classes only store and return them; nothing here parses or checks any value.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class MyQuestionnaireInfo {
    private List<DataListBean> data_list;

    public List<DataListBean> getData_list() {
        return data_list;
    }

    public void setData_list(List<DataListBean> data_list) {
        this.data_list = data_list;
    }

    public static class DataListBean {

        private String problem;
        /**
         * An int, unlike questionno, which is a String; an unset id reads 0.
         */
        private int problem_id;
        /**
         * The single bar record for this question; it stays null until set, so a reader must check
         * it before reaching its data list.
         */
        private QuestionnaireBarBean questionnaireBar;
        private String questionno;
        /**
         * Kept apart from user_answer_val on the bar record; nothing in these classes keeps the
         * two in step.
         */
        private String user_value;

        public String getProblem() {
            return problem;
        }

        public void setProblem(String problem) {
            this.problem = problem;
        }

        public int getProblem_id() {
            return problem_id;
        }

        public void setProblem_id(int problem_id) {
            this.problem_id = problem_id;
        }

        public QuestionnaireBarBean getQuestionnaireBar() {
            return questionnaireBar;
        }

        public void setQuestionnaireBar(QuestionnaireBarBean questionnaireBar) {
            this.questionnaireBar = questionnaireBar;
        }

        public String getQuestionno() {
            return questionno;
        }

        public void setQuestionno(String questionno) {
            this.questionno = questionno;
        }

        public String getUser_value() {
            return user_value;
        }

        public void setUser_value(String user_value) {
            this.user_value = user_value;
        }

        public static class QuestionnaireBarBean {
            /**
             * Option records for the bar; null until setData is called, and the getter returns
             * this same list.
             */
            private List<DataBean> data;
            private String user_answer_val;

            public List<DataBean> getData() {
                return data;
            }

            public void setData(List<DataBean> data) {
                this.data = data;
            }

            public String getUser_answer_val() {
                return user_answer_val;
            }

            public void setUser_answer_val(String user_answer_val) {
                this.user_answer_val = user_answer_val;
            }

            /**
             * One option row; all five fields are Strings, answercount included, so a count must
             * be parsed before any arithmetic, and a missing value is null rather than 0.
             */
            public static class DataBean {

                private String answercount;
                private String answerval;
                private String color;
                private String name;
                private String value;

                public String getAnswercount() {
                    return answercount;
                }

                public void setAnswercount(String answercount) {
                    this.answercount = answercount;
                }

                public String getAnswerval() {
                    return answerval;
                }

                public void setAnswerval(String answerval) {
                    this.answerval = answerval;
                }

                public String getColor() {
                    return color;
                }

                public void setColor(String color) {
                    this.color = color;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }
        }
    }
}
