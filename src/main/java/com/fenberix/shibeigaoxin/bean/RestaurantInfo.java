/*
 * Holds one restaurant's data in three parts: a list of recommended dishes with photos, a list of
 * menu entries with prices and a selection flag, and one module record with a name, phone, address
 * text and coordinates. Every field is reached only through plain getters and setters, so nothing
 * is computed or checked. Each list getter hands back the stored reference itself, which is null
 * until its setter runs, and changes made through it show up in this object.
 */
package com.fenberix.shibeigaoxin.bean;

import java.io.Serializable;
import java.util.List;

public class RestaurantInfo {

    /**
     * Stays null until setRecommend_food is called, so code that iterates it needs a null check
     * when no recommendations were set.
     */
    private List<RecommendFoodBean> recommend_food;
    private List<TFoodCarteBean> t_food_carte;
    private TModuleTableBean t_module_table;

    public List<RecommendFoodBean> getRecommend_food() {
        return recommend_food;
    }

    public List<TFoodCarteBean> getT_food_carte() {
        return t_food_carte;
    }

    public TModuleTableBean getT_module_table() {
        return t_module_table;
    }

    public void setRecommend_food(List<RecommendFoodBean> recommend_food) {
        this.recommend_food = recommend_food;
    }

    public void setT_food_carte(List<TFoodCarteBean> t_food_carte) {
        this.t_food_carte = t_food_carte;
    }

    public void setT_module_table(TModuleTableBean t_module_table) {
        this.t_module_table = t_module_table;
    }

    /**
     * Holds only a dish name and a photo string; neither is checked, so either may be null or
     * empty.
     */
    public static class RecommendFoodBean {

        private String dishes;
        private String photo;

        public String getDishes() {
            return dishes;
        }

        public String getPhoto() {
            return photo;
        }

        public void setDishes(String dishes) {
            this.dishes = dishes;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }

    /**
     * Menu entry whose prices value is kept as text, so any total has to parse it first; menu_id
     * reads 0 when never set.
     */
    public static class TFoodCarteBean {
        private String dishes;
        private String prices;
        private int menu_id;
        /**
         * Starts false for each new entry and changes only through setIsselected, so a selection
         * made on one object is lost if the list is rebuilt from fresh objects.
         */
        private boolean isselected = false;

        public String getDishes() {
            return dishes;
        }

        public int getMenu_id() {
            return menu_id;
        }

        public String getPrices() {
            return prices;
        }

        public boolean isIsselected() {
            return isselected;
        }

        public void setDishes(String dishes) {
            this.dishes = dishes;
        }

        public void setIsselected(boolean isselected) {
            this.isselected = isselected;
        }

        public void setMenu_id(int menu_id) {
            this.menu_id = menu_id;
        }

        public void setPrices(String prices) {
            this.prices = prices;
        }
    }

    /**
     * The only part here that implements Serializable; all its fields are primitives or Strings,
     * so default serialization covers it, while the outer RestaurantInfo does not implement it.
     */
    public static class TModuleTableBean implements Serializable{

        private String photo_path;
        private String phone_number;
        private int module_id;
        /**
         * Latitude and longitude read 0.0 when never set, which is a valid coordinate, so an unset
         * location cannot be told apart from a real 0.0 pair.
         */
        private double latitude;
        private String located;
        private double longitude;
        private String module_name;
        private String located_describe;

        public double getLatitude() {
            return latitude;
        }

        public String getLocated() {
            return located;
        }

        public String getLocated_describe() {
            return located_describe;
        }

        public double getLongitude() {
            return longitude;
        }

        public int getModule_id() {
            return module_id;
        }

        public String getModule_name() {
            return module_name;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public String getPhoto_path() {
            return photo_path;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLocated(String located) {
            this.located = located;
        }

        public void setLocated_describe(String located_describe) {
            this.located_describe = located_describe;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setModule_id(int module_id) {
            this.module_id = module_id;
        }

        public void setModule_name(String module_name) {
            this.module_name = module_name;
        }

        public void setPhone_number(String phone_number) {
            this.phone_number = phone_number;
        }

        public void setPhoto_path(String photo_path) {
            this.photo_path = photo_path;
        }
    }
}
