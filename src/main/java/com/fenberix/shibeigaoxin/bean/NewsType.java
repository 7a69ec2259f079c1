package com.fenberix.shibeigaoxin.bean;

import java.util.List;

/**
 * Holds a list of news categories. Each ListBean gives a type_name label and a news_type_id kept
 * as a string, and the list and its fields stay null until they are set.
 */
public class NewsType {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String type_name;
        private String news_type_id;

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public String getNews_type_id() {
            return news_type_id;
        }

        public void setNews_type_id(String news_type_id) {
            this.news_type_id = news_type_id;
        }
    }
}
