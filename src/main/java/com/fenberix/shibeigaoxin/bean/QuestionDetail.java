/*
 * Holds a list of ListBean question records. Each has its text, ids, a type id, an answer string,
 * a list of OptionBean choices and a list of AnswerBean values. Besides this data, ListBean
 * carries an ans_state int and OptionBean a check boolean. These start at 0 and false and change
 * only through their setters, so the same objects can track per-question and per-option state.
 * Nothing here links an AnswerBean value to an OptionBean or checks answers.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class QuestionDetail {

    /**
     * Null until setList runs. getList returns the same list, so changes to its records are
     * visible to every holder of this object.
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
        private String problem;
        private int problem_id;
        private String questionno;
        /**
         * An int type id with no range check, and nothing in this class branches on it.
         */
        private int questions_type_id;
        private String randomid;
        /**
         * option and answer are independent lists. Either may be null or empty, and their lengths
         * need not match.
         */
        private List<OptionBean> option;
        private List<AnswerBean> answer;

        /**
         * This class never reads or interprets the value, so its meaning is whatever callers of
         * setAns_state give it.
         */
        private int ans_state = 0;

        public int getAns_state() {
            return ans_state;
        }

        public List<AnswerBean> getAnswer() {
            return answer;
        }

        public String getAnswer_content() {
            return answer_content;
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

        public void setAnswer(List<AnswerBean> answer) {
            this.answer = answer;
        }

        public void setAnswer_content(String answer_content) {
            this.answer_content = answer_content;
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

        public static class AnswerBean {

            /**
             * Stored as a string, while OptionBean.answerval is an int. Matching a stored answer
             * to an option therefore needs a conversion such as Integer.parseInt, which throws
             * NumberFormatException on non-numeric text.
             */
            private String user_answer_val;

            public String getUser_answer_val() {
                return user_answer_val;
            }

            public void setUser_answer_val(String user_answer_val) {
                this.user_answer_val = user_answer_val;
            }
        }

        public static class OptionBean {

            private int answer_option_id;
            private String answertext;
            private int answerval;
            /**
             * Its accessor is named isCheck, following the bean convention for booleans, so
             * name-based binding sees a property called check.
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
