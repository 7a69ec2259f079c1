/*
 * Carries a list of questionnaire entries, each a DataListBean with text fields and an int state.
 * Callers set data_list and read it back as the same reference, with no copy made, so changes to
 * that list show through the getter. An entry's String fields start null and state starts at 0
 * until set.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class QuestionnaireList {
    /**
     * Null until setData_list is called, so code that iterates it must handle that case.
     */
    private List<DataListBean> data_list;

    public List<DataListBean> getData_list() {
        return data_list;
    }

    public void setData_list(List<DataListBean> data_list) {
        this.data_list = data_list;
    }

    public static class DataListBean {
        private String type_name;
        private String title;
        private String run_start_time;
        private String run_end_time;
        /**
         * The only numeric field; it reads 0 when never set, so a missing state cannot be told
         * apart from a set 0.
         */
        private int state;
        private String questionnaire_id;

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRun_start_time() {
            return run_start_time;
        }

        public void setRun_start_time(String run_start_time) {
            this.run_start_time = run_start_time;
        }

        public String getRun_end_time() {
            return run_end_time;
        }

        public void setRun_end_time(String run_end_time) {
            this.run_end_time = run_end_time;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getQuestionnaire_id() {
            return questionnaire_id;
        }

        public void setQuestionnaire_id(String questionnaire_id) {
            this.questionnaire_id = questionnaire_id;
        }
    }
}
