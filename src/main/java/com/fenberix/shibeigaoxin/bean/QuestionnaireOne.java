/*
 * Holds a single question rather than a list. It stores the question's text, ids, the owning
 * questionnaire id, a type id, an answer string, options and stored answers, plus upProblem_id and
 * downProblem_id strings. Those two are strings while problem_id is an int, so following them to
 * another QuestionnaireOne means converting the text. The nested OptionBean and AnswerBean are
 * this class's own types, separate from the same-named types in other beans of this package.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class QuestionnaireOne {

    private String answer_content;
    /**
     * Null when unset. Converting it with Integer.parseInt throws NumberFormatException on null or
     * non-numeric text, so callers must guard against that before comparing it with problem_id.
     */
    private String downProblem_id;
    private String problem;
    /**
     * problem_id, questionnaire_id and questions_type_id are ints and read 0 when unset.
     */
    private int problem_id;
    private int questionnaire_id;
    private String questionno;
    private int questions_type_id;
    private String randomid;
    private String upProblem_id;
    /**
     * answer and option are set separately. Either may be null or empty, and nothing checks that
     * an answer value matches an option's answerval.
     */
    private List<AnswerBean> answer;
    private List<OptionBean> option;

    /**
     * Starts at 0 and changes only through setAns_state; nothing in this class reads it.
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

    public String getDownProblem_id() {
        return downProblem_id;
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

    public int getQuestionnaire_id() {
        return questionnaire_id;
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

    public String getUpProblem_id() {
        return upProblem_id;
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

    public void setDownProblem_id(String downProblem_id) {
        this.downProblem_id = downProblem_id;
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

    public void setQuestionnaire_id(int questionnaire_id) {
        this.questionnaire_id = questionnaire_id;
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

    public void setUpProblem_id(String upProblem_id) {
        this.upProblem_id = upProblem_id;
    }


    public static class OptionBean {
        private int answer_option_id;
        private String answertext;
        private int answerval;
        /**
         * Starts false and changes only through setCheck.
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

    public static class AnswerBean {

        /**
         * Stored as a string while answerval is an int, so comparing the two needs a conversion
         * such as Integer.parseInt.
         */
        private String user_answer_val;

        public String getUser_answer_val() {
            return user_answer_val;
        }

        public void setUser_answer_val(String user_answer_val) {
            this.user_answer_val = user_answer_val;
        }
    }
}
