/*
 * Holds one article's detail as plain fields, each with a getter and a setter, and does no checks
 * or conversion, so every value reads back exactly as it was last set.
 */
package com.fenberix.shibeigaoxin.bean;

/**
 * 文章详情
 */

public class ArticleDetail {
    /**
     * The article body is one String; nothing here parses, trims or escapes it.
     */
    private String article_content;
    private int article_id;
    private String article_title;
    /**
     * Int fields such as this start at 0, so a value that was never set and a real 0 read the
     * same.
     */
    private int clicknum;
    /**
     * Kept as a String rather than a boolean, so callers must compare its text themselves.
     */
    private String istoday;
    private String publish_date;
    private String source;

    public String getArticle_content() {
        return article_content;
    }

    public int getArticle_id() {
        return article_id;
    }

    public String getArticle_title() {
        return article_title;
    }

    public int getClicknum() {
        return clicknum;
    }

    public String getIstoday() {
        return istoday;
    }

    public String getPublish_date() {
        return publish_date;
    }

    public String getSource() {
        return source;
    }

    public void setArticle_content(String article_content) {
        this.article_content = article_content;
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

    public void setIstoday(String istoday) {
        this.istoday = istoday;
    }

    public void setPublish_date(String publish_date) {
        this.publish_date = publish_date;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
