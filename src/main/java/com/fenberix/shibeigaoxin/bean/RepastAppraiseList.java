/*
 * Bundles one restaurant's details with a list of appraisals of it and a count. The three
 * top-level fields are set separately, so countnum need not match datalist.size(); a count of 42
 * can sit beside a list of 10 entries. The restaurant part keeps its scores and appraisal count as
 * Strings, while each appraisal keeps its scores as ints, so combining them means parsing one
 * side. All members only store and return references, without copying or checking.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class RepastAppraiseList {

    /**
     * An int count that reads 0 before setCountnum and is never recomputed from datalist.
     */
    private int countnum;
    /**
     * A single nested object, not a list; it is null until setRepastInfo is called, so reading its
     * scores needs a null check first.
     */
    private RepastInfoBean repastInfo;
    /**
     * Appraisal entries, held by reference and returned as the same list; null until set.
     */
    private List<DatalistBean> datalist;

    public int getCountnum() {
        return countnum;
    }

    public void setCountnum(int countnum) {
        this.countnum = countnum;
    }

    public RepastInfoBean getRepastInfo() {
        return repastInfo;
    }

    public void setRepastInfo(RepastInfoBean repastInfo) {
        this.repastInfo = repastInfo;
    }

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<DatalistBean> datalist) {
        this.datalist = datalist;
    }

    /**
     * Static nested class describing the restaurant itself; it resembles
     * RepastInfoList.DatalistBean but keeps appraise_num and the scores as String instead of int
     * and double.
     */
    public static class RepastInfoBean {

        private String address;
        /**
         * The count is held as text, so using it as a number means parsing, for example "17" to
         * 17.
         */
        private String appraise_num;
        private String coverpath;
        private String createtime;
        private String createuser;
        private int createuserid;
        private String environment_score;
        /**
         * is_delete and is_release are int flags read back exactly as set; this class gives no
         * meaning to any of their values.
         */
        private int is_delete;
        private int is_release;
        private String logopath;
        private String releasetime;
        private int repast_id;
        private String repast_name;
        private String server_score;
        private String taste_score;
        /**
         * total_score is stored next to the three part scores but never computed from them here,
         * so all four can disagree.
         */
        private String total_score;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAppraise_num() {
            return appraise_num;
        }

        public void setAppraise_num(String appraise_num) {
            this.appraise_num = appraise_num;
        }

        public String getCoverpath() {
            return coverpath;
        }

        public void setCoverpath(String coverpath) {
            this.coverpath = coverpath;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getCreateuser() {
            return createuser;
        }

        public void setCreateuser(String createuser) {
            this.createuser = createuser;
        }

        public int getCreateuserid() {
            return createuserid;
        }

        public void setCreateuserid(int createuserid) {
            this.createuserid = createuserid;
        }

        public String getEnvironment_score() {
            return environment_score;
        }

        public void setEnvironment_score(String environment_score) {
            this.environment_score = environment_score;
        }

        public int getIs_delete() {
            return is_delete;
        }

        public void setIs_delete(int is_delete) {
            this.is_delete = is_delete;
        }

        public int getIs_release() {
            return is_release;
        }

        public void setIs_release(int is_release) {
            this.is_release = is_release;
        }

        public String getLogopath() {
            return logopath;
        }

        public void setLogopath(String logopath) {
            this.logopath = logopath;
        }

        public String getReleasetime() {
            return releasetime;
        }

        public void setReleasetime(String releasetime) {
            this.releasetime = releasetime;
        }

        public int getRepast_id() {
            return repast_id;
        }

        public void setRepast_id(int repast_id) {
            this.repast_id = repast_id;
        }

        public String getRepast_name() {
            return repast_name;
        }

        public void setRepast_name(String repast_name) {
            this.repast_name = repast_name;
        }

        public String getServer_score() {
            return server_score;
        }

        public void setServer_score(String server_score) {
            this.server_score = server_score;
        }

        public String getTaste_score() {
            return taste_score;
        }

        public void setTaste_score(String taste_score) {
            this.taste_score = taste_score;
        }

        public String getTotal_score() {
            return total_score;
        }

        public void setTotal_score(String total_score) {
            this.total_score = total_score;
        }
    }

    /**
     * Static nested class for one appraisal; its repast_id has the same int type as
     * RepastInfoBean.repast_id, so the two compare directly.
     */
    public static class DatalistBean {

        private String appraise_content;
        private int appraise_id;
        private String appraise_time;
        /**
         * An int code with no constants or filtering here; callers decide which values count.
         */
        private int check_status;
        private int custid;
        /**
         * The three scores are ints here, unlike the String scores in RepastInfoBean; averaging
         * them in int arithmetic truncates, so (4 + 5 + 4) / 3 gives 4, not 4.33, unless cast to
         * double first.
         */
        private int environment_score;
        /**
         * The image path is stored exactly as given and is null when unset.
         */
        private String img;
        private String nickname;
        private int repast_id;
        /**
         * rownum reads 0 when unset, so 0 alone does not show whether it was ever set.
         */
        private int rownum;
        private int server_score;
        private int taste_score;
        /**
         * username and nickname are separate Strings with no fallback between them, and either may
         * be null.
         */
        private String username;

        public String getAppraise_content() {
            return appraise_content;
        }

        public void setAppraise_content(String appraise_content) {
            this.appraise_content = appraise_content;
        }

        public int getAppraise_id() {
            return appraise_id;
        }

        public void setAppraise_id(int appraise_id) {
            this.appraise_id = appraise_id;
        }

        public String getAppraise_time() {
            return appraise_time;
        }

        public void setAppraise_time(String appraise_time) {
            this.appraise_time = appraise_time;
        }

        public int getCheck_status() {
            return check_status;
        }

        public void setCheck_status(int check_status) {
            this.check_status = check_status;
        }

        public int getCustid() {
            return custid;
        }

        public void setCustid(int custid) {
            this.custid = custid;
        }

        public int getEnvironment_score() {
            return environment_score;
        }

        public void setEnvironment_score(int environment_score) {
            this.environment_score = environment_score;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getRepast_id() {
            return repast_id;
        }

        public void setRepast_id(int repast_id) {
            this.repast_id = repast_id;
        }

        public int getRownum() {
            return rownum;
        }

        public void setRownum(int rownum) {
            this.rownum = rownum;
        }

        public int getServer_score() {
            return server_score;
        }

        public void setServer_score(int server_score) {
            this.server_score = server_score;
        }

        public int getTaste_score() {
            return taste_score;
        }

        public void setTaste_score(int taste_score) {
            this.taste_score = taste_score;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
