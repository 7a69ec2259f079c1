/*
 * Holds a list of ListBean question records, each with text, ids, a type id, an is_required
 * string, an answer string and a list of OptionBean choices. ListBean keeps an ans_state int that
 * starts at 0, and OptionBean a check boolean that starts false. Both change only through their
 * setters, so the same objects can carry per-question and per-option state after they are filled.
 * Unlike QuestionDetail.ListBean, this ListBean has is_required and no answer list. Its nested
 * types are separate classes, so records from the two cannot be assigned to each other.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class QuestionnaireAll {

    /**
     * Null until setList runs. The getter returns the held list itself.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String answer_content;
        /**
         * Kept as a string, not a boolean. Nothing here interprets it, so any check on whether a
         * question is required must compare the text itself.
         */
        private String is_required;
        private String problem;
        private int problem_id;
        private String questionno;
        private int questions_type_id;
        private String randomid;
        private List<OptionBean> option;

        /**
         * Nothing in this class reads the value; its meaning is whatever callers of setAns_state
         * give it.
         */
        private int ans_state = 0;

        public int getAns_state() {
            return ans_state;
        }

        public String getAnswer_content() {
            return answer_content;
        }

        public String getIs_required() {
            return is_required;
        }

        public List<OptionBean> getOption() {
            return option;
        }

        public String getProblem() {
            return problem;
        }

        public int getProblem_id() {
            return problem_id;
        }

        public String getQuestionno() {
            return questionno;
        }

        public int getQuestions_type_id() {
            return questions_type_id;
        }

        public String getRandomid() {
            return randomid;
        }

        public void setAns_state(int ans_state) {
            this.ans_state = ans_state;
        }

        public void setAnswer_content(String answer_content) {
            this.answer_content = answer_content;
        }

        public void setIs_required(String is_required) {
            this.is_required = is_required;
        }

        public void setOption(List<OptionBean> option) {
            this.option = option;
        }

        public void setProblem(String problem) {
            this.problem = problem;
        }

        public void setProblem_id(int problem_id) {
            this.problem_id = problem_id;
        }

        public void setQuestionno(String questionno) {
            this.questionno = questionno;
        }

        public void setQuestions_type_id(int questions_type_id) {
            this.questions_type_id = questions_type_id;
        }

        public void setRandomid(String randomid) {
            this.randomid = randomid;
        }

        public static class OptionBean {

            private int answer_option_id;
            private String answertext;
            private int answerval;
            /**
             * Read through isCheck, the bean accessor form for booleans.
             */
            private boolean check;

            public int getAnswer_option_id() {
                return answer_option_id;
            }

            public String getAnswertext() {
                return answertext;
            }

            public int getAnswerval() {
                return answerval;
            }

            public boolean isCheck() {
                return check;
            }

            public void setAnswer_option_id(int answer_option_id) {
                this.answer_option_id = answer_option_id;
            }

            public void setAnswertext(String answertext) {
                this.answertext = answertext;
            }

            public void setAnswerval(int answerval) {
                this.answerval = answerval;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
