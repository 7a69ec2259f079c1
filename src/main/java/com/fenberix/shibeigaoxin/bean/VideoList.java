/*
 * Wraps data_list, a list of video entries, each with a title, video path, summary, creation time
 * and image path, all Strings. Only the entry type implements java.io.Serializable, so an entry
 * can be serialized on its own while the outer VideoList cannot.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class VideoList {
    private List<ListBean> data_list;

    public List<ListBean> getData_list() {
        return data_list;
    }

    public void setData_list(List<ListBean> data_list) {
        this.data_list = data_list;
    }

    /**
     * No serialVersionUID is declared, so the serialization runtime computes one from the class
     * shape, and adding or removing members changes it.
     */
    public static class ListBean implements java.io.Serializable {
        private String title;
        private String videopath;
        private String summary;
        private String createtime;
        private String imagespath;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getImagespath() {
            return imagespath;
        }

        public void setImagespath(String imagespath) {
            this.imagespath = imagespath;
        }

        public String getVideopath() {
            return videopath;
        }

        public void setVideopath(String videopath) {
            this.videopath = videopath;
        }
    }
}
