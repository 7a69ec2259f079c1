/*
 * Holds a total, totalelct, kept as a String, and a list of per-date entries, each with a double
 * consumepower, a date String and a startEnergy String. Nothing here sums the entries, so
 * totalelct need not equal the sum of the consumepower values.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class UserElectStatic {
    private String totalelct;
    private List<StaticlistBean> staticlist;

    public String getTotalelct() {
        return totalelct;
    }

    public void setTotalelct(String totalelct) {
        this.totalelct = totalelct;
    }

    public List<StaticlistBean> getStaticlist() {
        return staticlist;
    }

    public void setStaticlist(List<StaticlistBean> staticlist) {
        this.staticlist = staticlist;
    }

    public static class StaticlistBean {
        /**
         * The only numeric field; it reads 0.0 when never set.
         */
        private double consumepower;
        private String date;
        private String startEnergy;

        public double getConsumepower() {
            return consumepower;
        }

        public void setConsumepower(double consumepower) {
            this.consumepower = consumepower;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getStartEnergy() {
            return startEnergy;
        }

        public void setStartEnergy(String startEnergy) {
            this.startEnergy = startEnergy;
        }
    }
}
