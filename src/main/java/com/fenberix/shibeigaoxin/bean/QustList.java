/*
 * Holds a list of questionnaire entries, each a plain mutable record of text fields plus one int
 * state. The outer object only carries the list. Getters and setters pass references through
 * without copying or checking, so callers share and may change the same list.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class QustList {

    /**
     * Null until setQuestionnaireList is called, so callers that iterate it need a null check; an
     * empty list is stored exactly as given.
     */
    private List<QuestionnaireListBean> questionnaireList;

    public List<QuestionnaireListBean> getQuestionnaireList() {
        return questionnaireList;
    }

    public void setQuestionnaireList(List<QuestionnaireListBean> questionnaireList) {
        this.questionnaireList = questionnaireList;
    }

    /**
     * Static nested, so entries are created without an enclosing QustList and can be handled on
     * their own.
     */
    public static class QuestionnaireListBean {

        private String type_name;
        /**
         * The only numeric field of the entry; it reads 0 when never set, which looks the same as
         * an explicit 0.
         */
        private int question_state;
        private String title;
        private String imagespath;
        /**
         * Both run times are raw Strings with no parsing here, so any ordering or comparison needs
         * the caller to convert them first.
         */
        private String run_end_time;
        private String participate;
        private String run_start_time;
        private String questionnaire_id;

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public int getQuestion_state() {
            return question_state;
        }

        public void setQuestion_state(int question_state) {
            this.question_state = question_state;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImagespath() {
            return imagespath;
        }

        public void setImagespath(String imagespath) {
            this.imagespath = imagespath;
        }

        public String getRun_end_time() {
            return run_end_time;
        }

        public void setRun_end_time(String run_end_time) {
            this.run_end_time = run_end_time;
        }

        public String getParticipate() {
            return participate;
        }

        public void setParticipate(String participate) {
            this.participate = participate;
        }

        public String getRun_start_time() {
            return run_start_time;
        }

        public void setRun_start_time(String run_start_time) {
            this.run_start_time = run_start_time;
        }

        public String getQuestionnaire_id() {
            return questionnaire_id;
        }

        public void setQuestionnaire_id(String questionnaire_id) {
            this.questionnaire_id = questionnaire_id;
        }
    }
}
