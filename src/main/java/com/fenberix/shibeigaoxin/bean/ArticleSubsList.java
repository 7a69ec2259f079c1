/*
 * Wraps a list of article rows, each a flat holder of id, title, counters, date and source. The
 * outer class only stores the list it is given, and each row only stores its own fields, with no
 * validation at either level.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

/**
 * 文章订阅列表
 */

public class ArticleSubsList {

    /**
     * Null until setArticleList runs; the getter hands back this same list object, so changes made
     * through it show up here.
     */
    private List<ArticleListBean> articleList;

    public List<ArticleListBean> getArticleList() {
        return articleList;
    }

    public void setArticleList(List<ArticleListBean> articleList) {
        this.articleList = articleList;
    }

    /**
     * One row of the list; its field names are spelled as the keys in the sample comment, which
     * shows 0 for every number.
     */
    public static class ArticleListBean {
        /**
         * article_id : 0
         * article_title : string
         * clicknum : 0
         * publish_date : string
         * readstatus : 0
         * rowid : 0
         * source : string
         */

        private int article_id;
        private String article_title;
        private int clicknum;
        private String publish_date;
        /**
         * readstatus and rowid, like the other ints, default to 0, which matches the sample
         * values, so a row that was never filled in looks the same as one set with zeros.
         */
        private int readstatus;
        private int rowid;
        private String source;

        public int getArticle_id() {
            return article_id;
        }

        public String getArticle_title() {
            return article_title;
        }

        public int getClicknum() {
            return clicknum;
        }

        public String getPublish_date() {
            return publish_date;
        }

        public int getReadstatus() {
            return readstatus;
        }

        public int getRowid() {
            return rowid;
        }

        public String getSource() {
            return source;
        }

        public void setArticle_id(int article_id) {
            this.article_id = article_id;
        }

        public void setArticle_title(String article_title) {
            this.article_title = article_title;
        }

        public void setClicknum(int clicknum) {
            this.clicknum = clicknum;
        }

        public void setPublish_date(String publish_date) {
            this.publish_date = publish_date;
        }

        public void setReadstatus(int readstatus) {
            this.readstatus = readstatus;
        }

        public void setRowid(int rowid) {
            this.rowid = rowid;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }
}
