/*
 * Groups menu entries into four separate lists, grlist, qylist, tjlist and tylist, all of the same
 * MenuBean type; each list is null until its setter runs, and its getter returns the stored
 * reference.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class ServerMenu {

    private List<MenuBean> grlist;
    private List<MenuBean> qylist;
    private List<MenuBean> tjlist;
    private List<MenuBean> tylist;

    public List<MenuBean> getGrlist() {
        return grlist;
    }

    public List<MenuBean> getQylist() {
        return qylist;
    }

    public List<MenuBean> getTjlist() {
        return tjlist;
    }

    public List<MenuBean> getTylist() {
        return tylist;
    }

    public void setGrlist(List<MenuBean> grlist) {
        this.grlist = grlist;
    }

    public void setQylist(List<MenuBean> qylist) {
        this.qylist = qylist;
    }

    public void setTjlist(List<MenuBean> tjlist) {
        this.tjlist = tjlist;
    }

    public void setTylist(List<MenuBean> tylist) {
        this.tylist = tylist;
    }

    /**
     * The field ImgId starts with a capital letter while its accessors are getImgId and setImgId;
     * because Java names are case-sensitive, the setter parameter imgId does not shadow the field,
     * so the setter can assign it without this.
     */
    public static class MenuBean {
        private int ImgId;
        private String intro;
        private String icon;
        private String menu_name;
        private String type_name;
        /**
         * show_type is a bare int that setShow_type stores as given, with no range check.
         */
        private int show_type;

        public MenuBean() {
        }

        /**
         * Sets only menu_name and type_name; icon and intro stay null and ImgId and show_type stay
         * 0, the same result as the no-argument constructor followed by two setters.
         */
        public MenuBean(String menu_name, String type_name) {
            this.menu_name = menu_name;
            this.type_name = type_name;
        }

        public String getIcon() {
            return icon;
        }

        public int getImgId() {
            return ImgId;
        }

        public String getIntro() {
            return intro;
        }

        public String getMenu_name() {
            return menu_name;
        }

        public int getShow_type() {
            return show_type;
        }

        public String getType_name() {
            return type_name;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setImgId(int imgId) {
            ImgId = imgId;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setMenu_name(String menu_name) {
            this.menu_name = menu_name;
        }

        public void setShow_type(int show_type) {
            this.show_type = show_type;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }
    }
}
