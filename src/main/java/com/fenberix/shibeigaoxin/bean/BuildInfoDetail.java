/*
 * Holds the full detail of one building as a tree: the outer object keeps one BuildingInfoBean and
 * a list of CompanyListBean, the building keeps a list of BuildHairBean, and each of those keeps a
 * list of FloorBean. Every class only stores and returns what it is given, with no checks, parsing
 * or copying, so callers walk down from getBuildingInfo or getCompanyList and must handle a null
 * at any level.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

/**
 * Top of the tree; its two parts are set and read independently, and no field links a company
 * entry to the building or to a floor.
 */
public class BuildInfoDetail {

    /**
     * Null until setBuildingInfo runs, so getBuildingInfo().getBuild_name() throws
     * NullPointerException on a detail that was never filled.
     */
    private BuildingInfoBean buildingInfo;
    /**
     * Null, not empty, until set; check it before iterating.
     */
    private List<CompanyListBean> companyList;

    /**
     * Returns the same BuildingInfoBean instance, so setters called on it change this detail too.
     */
    public BuildingInfoBean getBuildingInfo() {
        return buildingInfo;
    }

    /**
     * Returns the held list itself, so adding or removing through it changes this object.
     */
    public List<CompanyListBean> getCompanyList() {
        return companyList;
    }

    public void setBuildingInfo(BuildingInfoBean buildingInfo) {
        this.buildingInfo = buildingInfo;
    }

    public void setCompanyList(List<CompanyListBean> companyList) {
        this.companyList = companyList;
    }

    /**
     * Flat record of one building with mostly String fields, four ints and one nested list; values
     * such as top_layer_height or single_elevator_num are kept as text exactly as set, so any
     * arithmetic needs a parse by the caller first.
     */
    public static class BuildingInfoBean {
        /**
         * Int id that reads 0 when never set, which cannot be told apart from a real id of 0.
         */
        private int build_id;
        private String traffic_config;
        private String sale_status;
        /**
         * Several single_ fields have a top_ field with the same suffix, for example
         * single_layer_height and top_layer_height; each is a separate String, and nothing keeps a
         * pair consistent.
         */
        private String single_family_area;
        /**
         * Counts such as single_family_num, top_num and nest_shop_num are Strings too;
         * Integer.parseInt throws NumberFormatException on empty or non-numeric text.
         */
        private String single_family_num;
        private String top_condition_system;
        /**
         * Because this is text, comparing two values by their Strings gives the wrong order:
         * "10".compareTo("9") is negative, since '1' sorts before '9'.
         */
        private String top_layer_height;
        private String top_fresh_system;
        private String single_offic_weighing;
        private String top_sumarea;
        private String top_layer_num;
        /**
         * build_state and sale_status are free Strings, so callers must compare their exact text;
         * no set of allowed values is enforced.
         */
        private String build_state;
        /**
         * Stored as one String; this class does not build or check any path from it.
         */
        private String company_logo;
        private String single_condition_system;
        /**
         * A single String, not a list; this class does no splitting of it.
         */
        private String images;
        /**
         * Kept as text, so leading zeros and separators survive unchanged.
         */
        private String telphone;
        private String single_elevator_num;
        private String top_num;
        private String build_area;
        private String project_location;
        private String nest_shop_num;
        private String single_fresh_system;
        private String offic_area;
        private String build_describe;
        private String single_layer_num;
        /**
         * delivery_time, completion_time and createtime are Strings with no date parsing, so
         * ordering them by text is correct only if every value uses the same fixed-width format.
         */
        private String delivery_time;
        private String completion_time;
        private String single_layer_height;
        private String build_name;
        /**
         * lat and log are Strings, so any numeric use needs a parse first, and Double.parseDouble
         * throws NumberFormatException on an empty or malformed value.
         */
        private String lat;
        private String log;
        private String top_offic_weighing;
        private String single_height_area;
        private String top_elevator_num;
        private String createtime;
        /**
         * park_id, clicknum and iscompletion are ints, so each reads 0 until set.
         */
        private int park_id;
        private int clicknum;
        /**
         * iscompletion is an int while build_state is a String; the two are set separately, and
         * nothing here keeps them in agreement.
         */
        private int iscompletion;
        /**
         * Null until setBuildHair runs; each BuildHairBean inside carries its own floor list.
         */
        private List<BuildHairBean> buildHair;

        public int getBuild_id() {
            return build_id;
        }

        public String getTraffic_config() {
            return traffic_config;
        }

        public String getSale_status() {
            return sale_status;
        }

        public String getSingle_family_area() {
            return single_family_area;
        }

        public String getSingle_family_num() {
            return single_family_num;
        }

        public String getTop_condition_system() {
            return top_condition_system;
        }

        public String getTop_layer_height() {
            return top_layer_height;
        }

        public String getTop_fresh_system() {
            return top_fresh_system;
        }

        public String getSingle_offic_weighing() {
            return single_offic_weighing;
        }

        public String getTop_sumarea() {
            return top_sumarea;
        }

        public String getTop_layer_num() {
            return top_layer_num;
        }

        public String getBuild_state() {
            return build_state;
        }

        public String getCompany_logo() {
            return company_logo;
        }

        public String getSingle_condition_system() {
            return single_condition_system;
        }

        public String getImages() {
            return images;
        }

        public String getTelphone() {
            return telphone;
        }

        public String getSingle_elevator_num() {
            return single_elevator_num;
        }

        public String getTop_num() {
            return top_num;
        }

        public String getBuild_area() {
            return build_area;
        }

        public String getProject_location() {
            return project_location;
        }

        public String getNest_shop_num() {
            return nest_shop_num;
        }

        public String getSingle_fresh_system() {
            return single_fresh_system;
        }

        public String getOffic_area() {
            return offic_area;
        }

        public String getBuild_describe() {
            return build_describe;
        }

        public String getSingle_layer_num() {
            return single_layer_num;
        }

        public String getDelivery_time() {
            return delivery_time;
        }

        public String getCompletion_time() {
            return completion_time;
        }

        public String getSingle_layer_height() {
            return single_layer_height;
        }

        public String getBuild_name() {
            return build_name;
        }

        public String getLat() {
            return lat;
        }

        public String getLog() {
            return log;
        }

        public String getTop_offic_weighing() {
            return top_offic_weighing;
        }

        public String getSingle_height_area() {
            return single_height_area;
        }

        public String getTop_elevator_num() {
            return top_elevator_num;
        }

        public String getCreatetime() {
            return createtime;
        }

        public int getPark_id() {
            return park_id;
        }

        public int getClicknum() {
            return clicknum;
        }

        public int getIscompletion() {
            return iscompletion;
        }

        /**
         * Returns the stored list reference, not a copy, so edits through it alter this building.
         */
        public List<BuildHairBean> getBuildHair() {
            return buildHair;
        }

        public void setBuild_id(int build_id) {
            this.build_id = build_id;
        }

        public void setTraffic_config(String traffic_config) {
            this.traffic_config = traffic_config;
        }

        public void setSale_status(String sale_status) {
            this.sale_status = sale_status;
        }

        public void setSingle_family_area(String single_family_area) {
            this.single_family_area = single_family_area;
        }

        public void setSingle_family_num(String single_family_num) {
            this.single_family_num = single_family_num;
        }

        public void setTop_condition_system(String top_condition_system) {
            this.top_condition_system = top_condition_system;
        }

        public void setTop_layer_height(String top_layer_height) {
            this.top_layer_height = top_layer_height;
        }

        public void setTop_fresh_system(String top_fresh_system) {
            this.top_fresh_system = top_fresh_system;
        }

        public void setSingle_offic_weighing(String single_offic_weighing) {
            this.single_offic_weighing = single_offic_weighing;
        }

        public void setTop_sumarea(String top_sumarea) {
            this.top_sumarea = top_sumarea;
        }

        public void setTop_layer_num(String top_layer_num) {
            this.top_layer_num = top_layer_num;
        }

        public void setBuild_state(String build_state) {
            this.build_state = build_state;
        }

        public void setCompany_logo(String company_logo) {
            this.company_logo = company_logo;
        }

        public void setSingle_condition_system(String single_condition_system) {
            this.single_condition_system = single_condition_system;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public void setSingle_elevator_num(String single_elevator_num) {
            this.single_elevator_num = single_elevator_num;
        }

        public void setTop_num(String top_num) {
            this.top_num = top_num;
        }

        public void setBuild_area(String build_area) {
            this.build_area = build_area;
        }

        public void setProject_location(String project_location) {
            this.project_location = project_location;
        }

        public void setNest_shop_num(String nest_shop_num) {
            this.nest_shop_num = nest_shop_num;
        }

        public void setSingle_fresh_system(String single_fresh_system) {
            this.single_fresh_system = single_fresh_system;
        }

        public void setOffic_area(String offic_area) {
            this.offic_area = offic_area;
        }

        public void setBuild_describe(String build_describe) {
            this.build_describe = build_describe;
        }

        public void setSingle_layer_num(String single_layer_num) {
            this.single_layer_num = single_layer_num;
        }

        public void setDelivery_time(String delivery_time) {
            this.delivery_time = delivery_time;
        }

        public void setCompletion_time(String completion_time) {
            this.completion_time = completion_time;
        }

        public void setSingle_layer_height(String single_layer_height) {
            this.single_layer_height = single_layer_height;
        }

        public void setBuild_name(String build_name) {
            this.build_name = build_name;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLog(String log) {
            this.log = log;
        }

        public void setTop_offic_weighing(String top_offic_weighing) {
            this.top_offic_weighing = top_offic_weighing;
        }

        public void setSingle_height_area(String single_height_area) {
            this.single_height_area = single_height_area;
        }

        public void setTop_elevator_num(String top_elevator_num) {
            this.top_elevator_num = top_elevator_num;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setPark_id(int park_id) {
            this.park_id = park_id;
        }

        public void setClicknum(int clicknum) {
            this.clicknum = clicknum;
        }

        public void setIscompletion(int iscompletion) {
            this.iscompletion = iscompletion;
        }

        /**
         * Replaces the whole list reference; later changes to the passed list are visible through
         * getBuildHair.
         */
        public void setBuildHair(List<BuildHairBean> buildHair) {
            this.buildHair = buildHair;
        }

        /**
         * Second level of the tree: one entry under a building, holding four Strings and the list
         * of FloorBean below it.
         */
        public static class BuildHairBean {
            private String building_name;
            private String hotline;
            private String house_characteristics;
            private String picture;
            /**
             * Null until setFloor runs, so an entry given an empty list (empty) and one never
             * given a list (null) read differently.
             */
            private List<FloorBean> floor;

            public String getBuilding_name() {
                return building_name;
            }

            public String getHotline() {
                return hotline;
            }

            public String getHouse_characteristics() {
                return house_characteristics;
            }

            public String getPicture() {
                return picture;
            }

            public List<FloorBean> getFloor() {
                return floor;
            }

            public void setBuilding_name(String building_name) {
                this.building_name = building_name;
            }

            public void setHotline(String hotline) {
                this.hotline = hotline;
            }

            public void setHouse_characteristics(String house_characteristics) {
                this.house_characteristics = house_characteristics;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            /**
             * Stores the given list reference without copying it.
             */
            public void setFloor(List<FloorBean> floor) {
                this.floor = floor;
            }

            /**
             * Leaf of the tree: five Strings per floor and no nested lists, so no null-list checks
             * are needed below this level.
             */
            public static class FloorBean {
                private String floor_type;
                private String floor_name;
                private String floor_status;
                /**
                 * measure and hire_price are text, so sums or sorts by price need a parse first; a
                 * value that carries units or symbols makes Double.parseDouble throw.
                 */
                private String measure;
                private String hire_price;

                public String getFloor_type() {
                    return floor_type;
                }

                public String getFloor_name() {
                    return floor_name;
                }

                public String getFloor_status() {
                    return floor_status;
                }

                public String getMeasure() {
                    return measure;
                }

                public String getHire_price() {
                    return hire_price;
                }

                public void setFloor_type(String floor_type) {
                    this.floor_type = floor_type;
                }

                public void setFloor_name(String floor_name) {
                    this.floor_name = floor_name;
                }

                public void setFloor_status(String floor_status) {
                    this.floor_status = floor_status;
                }

                public void setMeasure(String measure) {
                    this.measure = measure;
                }

                public void setHire_price(String hire_price) {
                    this.hire_price = hire_price;
                }
            }
        }
    }

    /**
     * Company entry with only a name and a logo path String; it sits beside the building in the
     * top object, not inside it.
     */
    public static class CompanyListBean {
        private String company_name;
        /**
         * Stored as given; nothing here resolves it to a full location or checks that it is
         * non-empty.
         */
        private String logopath;

        public String getCompany_name() {
            return company_name;
        }

        public String getLogopath() {
            return logopath;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public void setLogopath(String logopath) {
            this.logopath = logopath;
        }
    }
}
