/*
 * Carries a list of comment records for an article, each naming its sender and recipient by id and
 * name, with its text, time, like count and a like flag. A record points at the comment it answers
 * through to_discuzid, so any thread has to be rebuilt by the caller from these flat entries;
 * nothing here links, orders or filters them.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

/***
 * 留言返回
 */

public class Discuzlist {


    /**
     * Null until setDiscuzlist runs; the getter returns this same list, so changes made through it
     * are seen by every holder of this object.
     */
    private List<DiscuzlistBean> discuzlist;

    public List<DiscuzlistBean> getDiscuzlist() {
        return discuzlist;
    }

    public void setDiscuzlist(List<DiscuzlistBean> discuzlist) {
        this.discuzlist = discuzlist;
    }

    public static class DiscuzlistBean {
        /**
         * Stored as a String while to_discuzid is an int, so matching a reply to the comment it
         * answers means converting one side, for example comparing String.valueOf(to_discuzid)
         * with adiscuzid.
         */
        private String adiscuzid;//评论的留言id
        private int ainforid;//文章id
        private String discuz_content;//评论的留言内容
        private String discuz_datetime;//评论时间
        /**
         * from_custid and to_custid are ints that read 0 when unset, while the matching names are
         * Strings that read null.
         */
        private int from_custid;//评论人id
        private String from_username;//评论人姓名
        private int is_thumbup;//此条评论是否已经点过赞 0：否 1：是
        /**
         * A plain int with no bounds kept here; setThumb_up accepts any value, negatives included,
         * and raising or lowering the count is left to callers.
         */
        private int thumb_up;//点赞数
        private int to_custid;//留言人id
        private int to_discuzid;//  留言的留言id（评论时做哪个留言的评论） 0是主留言
        private String to_username;//留言人姓名

        public String getAdiscuzid() {
            return adiscuzid;
        }

        public int getAinforid() {
            return ainforid;
        }

        public String getDiscuz_content() {
            return discuz_content;
        }

        public String getDiscuz_datetime() {
            return discuz_datetime;
        }

        public int getFrom_custid() {
            return from_custid;
        }

        public String getFrom_username() {
            return from_username;
        }

        public int getIs_thumbup() {
            return is_thumbup;
        }

        public int getThumb_up() {
            return thumb_up;
        }

        public int getTo_custid() {
            return to_custid;
        }

        public int getTo_discuzid() {
            return to_discuzid;
        }

        public String getTo_username() {
            return to_username;
        }

        public void setAdiscuzid(String adiscuzid) {
            this.adiscuzid = adiscuzid;
        }

        public void setAinforid(int ainforid) {
            this.ainforid = ainforid;
        }

        public void setDiscuz_content(String discuz_content) {
            this.discuz_content = discuz_content;
        }

        public void setDiscuz_datetime(String discuz_datetime) {
            this.discuz_datetime = discuz_datetime;
        }

        public void setFrom_custid(int from_custid) {
            this.from_custid = from_custid;
        }

        public void setFrom_username(String from_username) {
            this.from_username = from_username;
        }

        public void setIs_thumbup(int is_thumbup) {
            this.is_thumbup = is_thumbup;
        }

        public void setThumb_up(int thumb_up) {
            this.thumb_up = thumb_up;
        }

        public void setTo_custid(int to_custid) {
            this.to_custid = to_custid;
        }

        public void setTo_discuzid(int to_discuzid) {
            this.to_discuzid = to_discuzid;
        }

        public void setTo_username(String to_username) {
            this.to_username = to_username;
        }
    }
}
