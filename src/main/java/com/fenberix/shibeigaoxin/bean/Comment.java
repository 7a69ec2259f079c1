/*
 * Models a list of comments and their replies as plain mutable records. The outer class holds the
 * list of top-level entries, and each entry holds its own fields plus a list of ReplyBean records.
 * ReplyBean has no list of its own, so the structure never goes deeper than two levels. Every
 * getter returns its field unchanged and every setter overwrites it, with no checks.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class Comment {


    /**
     * Null until setDiscuzlist is called; the list is stored and returned by reference.
     */
    private List<DiscuzlistBean> discuzlist;

    public List<DiscuzlistBean> getDiscuzlist() {
        return discuzlist;
    }

    public void setDiscuzlist(List<DiscuzlistBean> discuzlist) {
        this.discuzlist = discuzlist;
    }

    /**
     * One top-level entry. Besides the fields it shares with ReplyBean, it carries img, username,
     * a replynum count and the reply list. Nothing here keeps replynum equal to reply.size(), so
     * the two can differ.
     */
    public static class DiscuzlistBean {

        /**
         * This is a String here, while ReplyBean.to_discuzid is an int. Comparing them needs a
         * conversion, for example String.valueOf(to_discuzid).equals(adiscuzid).
         */
        private String adiscuzid;
        private int ainforid;
        private String discuz_content;
        private String discuz_datetime;
        private int from_custid;
        /**
         * An int rather than a boolean, so callers test its numeric value. It is stored apart from
         * the thumb_up count, and nothing here updates one when the other changes.
         */
        private int is_thumbup;
        private String img;
        private String username;
        private int thumb_up;
        private int replynum;
        /**
         * Null until setReply is called, since it has no initializer, so callers must check for
         * null before iterating.
         */
        private List<ReplyBean> reply;
        /**
         * Starts at 2 for every instance built by the constructor, and only setPageNum changes it.
         * A record whose value was never set reports 2, not 0.
         */
        private int pageNum = 2;

        public String getAdiscuzid() {
            return adiscuzid;
        }

        public void setAdiscuzid(String adiscuzid) {
            this.adiscuzid = adiscuzid;
        }

        public int getAinforid() {
            return ainforid;
        }

        public void setAinforid(int ainforid) {
            this.ainforid = ainforid;
        }

        public String getDiscuz_content() {
            return discuz_content;
        }

        public void setDiscuz_content(String discuz_content) {
            this.discuz_content = discuz_content;
        }

        public String getDiscuz_datetime() {
            return discuz_datetime;
        }

        public void setDiscuz_datetime(String discuz_datetime) {
            this.discuz_datetime = discuz_datetime;
        }

        public int getFrom_custid() {
            return from_custid;
        }

        public void setFrom_custid(int from_custid) {
            this.from_custid = from_custid;
        }

        public int getIs_thumbup() {
            return is_thumbup;
        }

        public void setIs_thumbup(int is_thumbup) {
            this.is_thumbup = is_thumbup;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getThumb_up() {
            return thumb_up;
        }

        public void setThumb_up(int thumb_up) {
            this.thumb_up = thumb_up;
        }

        public int getReplynum() {
            return replynum;
        }

        public void setReplynum(int replynum) {
            this.replynum = replynum;
        }

        public List<ReplyBean> getReply() {
            return reply;
        }

        public void setReply(List<ReplyBean> reply) {
            this.reply = reply;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        /**
         * One reply. It repeats the id, content, time and count fields of DiscuzlistBean and adds
         * to_custid, to_discuzid, from_username and to_username. It has no img, username,
         * replynum, pageNum or nested list.
         */
        public static class ReplyBean {

            private String adiscuzid;
            private int ainforid;
            private String discuz_content;
            private String discuz_datetime;
            private int from_custid;
            private int is_thumbup;
            private int thumb_up;
            /**
             * to_custid and to_discuzid are ints, so an unset value reads as 0 rather than null.
             */
            private int to_custid;
            private int to_discuzid;
            private String from_username;
            private String to_username;

            public String getAdiscuzid() {
                return adiscuzid;
            }

            public void setAdiscuzid(String adiscuzid) {
                this.adiscuzid = adiscuzid;
            }

            public int getAinforid() {
                return ainforid;
            }

            public void setAinforid(int ainforid) {
                this.ainforid = ainforid;
            }

            public String getDiscuz_content() {
                return discuz_content;
            }

            public void setDiscuz_content(String discuz_content) {
                this.discuz_content = discuz_content;
            }

            public String getDiscuz_datetime() {
                return discuz_datetime;
            }

            public void setDiscuz_datetime(String discuz_datetime) {
                this.discuz_datetime = discuz_datetime;
            }

            public int getFrom_custid() {
                return from_custid;
            }

            public void setFrom_custid(int from_custid) {
                this.from_custid = from_custid;
            }

            public int getIs_thumbup() {
                return is_thumbup;
            }

            public void setIs_thumbup(int is_thumbup) {
                this.is_thumbup = is_thumbup;
            }

            public int getThumb_up() {
                return thumb_up;
            }

            public void setThumb_up(int thumb_up) {
                this.thumb_up = thumb_up;
            }

            public int getTo_custid() {
                return to_custid;
            }

            public void setTo_custid(int to_custid) {
                this.to_custid = to_custid;
            }

            public int getTo_discuzid() {
                return to_discuzid;
            }

            public void setTo_discuzid(int to_discuzid) {
                this.to_discuzid = to_discuzid;
            }

            public String getFrom_username() {
                return from_username;
            }

            public void setFrom_username(String from_username) {
                this.from_username = from_username;
            }

            public String getTo_username() {
                return to_username;
            }

            public void setTo_username(String to_username) {
                this.to_username = to_username;
            }
        }
    }
}
