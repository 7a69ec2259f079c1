/*
 * Wraps a single news record in the newMap field; the nested record holds an id, title, content,
 * publish time, publisher name and scan count, and every method is a bare getter or setter.
 */
package com.fenberix.shibeigaoxin.bean;

public class NewsInfo {

    /**
     * Null until setNewMap runs, so calling getNewMap().getNewstitle() on an unset object throws
     * NullPointerException.
     */
    private NewMapBean newMap;

    public NewMapBean getNewMap() {
        return newMap;
    }

    public void setNewMap(NewMapBean newMap) {
        this.newMap = newMap;
    }

    public static class NewMapBean {

        /**
         * An int here, while NewsList.ListBean keeps new_id as a String, so matching the two needs
         * a conversion.
         */
        private int new_id;
        private String newscontent;
        private String newstitle;
        private String publishtime;
        private String releaseusername;
        /**
         * Reads 0 until set; nothing here counts scans.
         */
        private int scancount;

        public int getNew_id() {
            return new_id;
        }

        public void setNew_id(int new_id) {
            this.new_id = new_id;
        }

        public String getNewscontent() {
            return newscontent;
        }

        public void setNewscontent(String newscontent) {
            this.newscontent = newscontent;
        }

        public String getNewstitle() {
            return newstitle;
        }

        public void setNewstitle(String newstitle) {
            this.newstitle = newstitle;
        }

        public String getPublishtime() {
            return publishtime;
        }

        public void setPublishtime(String publishtime) {
            this.publishtime = publishtime;
        }

        public String getReleaseusername() {
            return releaseusername;
        }

        public void setReleaseusername(String releaseusername) {
            this.releaseusername = releaseusername;
        }

        public int getScancount() {
            return scancount;
        }

        public void setScancount(int scancount) {
            this.scancount = scancount;
        }
    }
}
