package com.fenberix.shibeigaoxin.bean;

import java.util.List;

/**
 * Holds a list of BuildListBean entries, each carrying a single massif_name string. Both levels
 * have only getters and setters, and the list stays null until it is set.
 */
public class BuildChooseList {
    private List<BuildListBean> buildList;

    public List<BuildListBean> getBuildList() {
        return buildList;
    }

    public void setBuildList(List<BuildListBean> buildList) {
        this.buildList = buildList;
    }

    public static class BuildListBean {
        private String massif_name;

        public String getMassif_name() {
            return massif_name;
        }

        public void setMassif_name(String massif_name) {
            this.massif_name = massif_name;
        }
    }
}
