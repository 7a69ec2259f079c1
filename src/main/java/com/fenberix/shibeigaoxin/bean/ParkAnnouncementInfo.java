/*
 * Holds five String values (content, createman, createtime, filepath and title), each passed in
 * and out unchanged by its get/set pair.
 */
package com.fenberix.shibeigaoxin.bean;

public class ParkAnnouncementInfo {
    private String content;
    private String createman;
    private String createtime;
    /**
     * filepath is kept as plain text; nothing here checks it or resolves it as a path.
     */
    private String filepath;
    private String title;

    public String getContent() {
        return content;
    }

    public String getCreateman() {
        return createman;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getFilepath() {
        return filepath;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateman(String createman) {
        this.createman = createman;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
