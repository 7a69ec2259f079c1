/*
 * Holds a list of schedule slots, each pairing a weekday with a half-day label, both kept as
 * strings as in the nested class sample.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class DoctorWorkingSchedule {

    /**
     * Null until set; the getter exposes the stored list directly.
     */
    private List<TSchedulingTableBean> T_scheduling_table;

    public List<TSchedulingTableBean> getT_scheduling_table() {
        return T_scheduling_table;
    }

    public void setT_scheduling_table(List<TSchedulingTableBean> T_scheduling_table) {
        this.T_scheduling_table = T_scheduling_table;
    }

    public static class TSchedulingTableBean {
        /**
         * scheduling_ampm : 下午
         * scheduling_weekday : 1
         */

        private String scheduling_ampm;
        /**
         * The weekday is text, so comparing or sorting slots by day needs Integer.parseInt first,
         * which throws NumberFormatException on non-numeric text.
         */
        private String scheduling_weekday;

        public String getScheduling_ampm() {
            return scheduling_ampm;
        }

        public String getScheduling_weekday() {
            return scheduling_weekday;
        }

        public void setScheduling_ampm(String scheduling_ampm) {
            this.scheduling_ampm = scheduling_ampm;
        }

        public void setScheduling_weekday(String scheduling_weekday) {
            this.scheduling_weekday = scheduling_weekday;
        }
    }
}
