/*
 * Wraps a list of entries that each carry only a road name string; the list is null until
 * setRoadList is called, and the getter returns that same list reference.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class RoadList {

    private List<RoadListBean> roadList;

    public List<RoadListBean> getRoadList() {
        return roadList;
    }

    public void setRoadList(List<RoadListBean> roadList) {
        this.roadList = roadList;
    }

    public static class RoadListBean {

        private String road_name;

        public String getRoad_name() {
            return road_name;
        }

        public void setRoad_name(String road_name) {
            this.road_name = road_name;
        }
    }
}
