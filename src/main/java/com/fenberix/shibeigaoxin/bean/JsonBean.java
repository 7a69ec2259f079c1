/*
 * Holds a name and a list of nested entries, each with its own name and a list of plain strings,
 * and exposes the top-level name to a picker view. getCityList and setCityList read and write the
 * field named city, so the accessor and field names differ.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

import com.contrarywind.interfaces.IPickerViewData;

public class JsonBean implements IPickerViewData {


    private String name;
    private List<CityBean> city;

    public List<CityBean> getCityList() {
        return city;
    }

    public String getName() {
        return name;
    }

    public void setCityList(List<CityBean> city) {
        this.city = city;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class CityBean {

        private String name;
        private List<String> area;

        public List<String> getArea() {
            return area;
        }

        public String getName() {
            return name;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * The picker calls this for each item's text; it returns name as stored, so an unset name
     * gives null.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

}
