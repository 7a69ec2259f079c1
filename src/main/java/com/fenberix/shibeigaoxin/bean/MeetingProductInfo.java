/*
 * Carries one ServerVideoProductBean and a list of QuestionBean entries, each pairing an answers
 * string with a questions string. Only the product bean implements Serializable; the outer class
 * and QuestionBean do not. So Java serialization can write a product bean on its own but not the
 * whole object. Every member is a plain stored value with no checks.
 */
package com.fenberix.shibeigaoxin.bean;

import java.io.Serializable;
import java.util.List;

public class MeetingProductInfo {

    /**
     * The field name starts with an upper-case letter, and the getter and setter use the same
     * spelling. Any code that looks up the field by its declared name must use ServerVideoProduct
     * exactly.
     */
    private ServerVideoProductBean ServerVideoProduct;
    /**
     * Null until set. getQuestion returns the live list, not a copy.
     */
    private List<QuestionBean> question;

    public List<QuestionBean> getQuestion() {
        return question;
    }

    public ServerVideoProductBean getServerVideoProduct() {
        return ServerVideoProduct;
    }

    public void setQuestion(List<QuestionBean> question) {
        this.question = question;
    }

    public void setServerVideoProduct(ServerVideoProductBean ServerVideoProduct) {
        this.ServerVideoProduct = ServerVideoProduct;
    }

    /**
     * Declares no serialVersionUID, so the JVM derives one from the class shape. Adding, removing
     * or retyping a field changes that id, and forms serialized earlier then fail to deserialize.
     */
    public static class ServerVideoProductBean implements Serializable {

        /**
         * bandwidth, full_screen_video, group_video, hd_video and two_devision_frequency are all
         * Strings, stored and returned without parsing.
         */
        private String bandwidth;
        private String full_screen_video;
        private String group_video;
        private String hd_video;
        /**
         * Typed as Object, so any value can be stored. Serializing this bean succeeds only if that
         * value is null or itself Serializable; otherwise a NotSerializableException is thrown.
         */
        private Object imgs;
        /**
         * moneys is a String, so any arithmetic on it must parse it first.
         */
        private String moneys;
        private String name;
        /**
         * nums, svproductid and years are ints and read as 0 when never set.
         */
        private int nums;
        private String pmi;
        private int svproductid;
        private String two_devision_frequency;
        private int years;

        public String getBandwidth() {
            return bandwidth;
        }

        public String getFull_screen_video() {
            return full_screen_video;
        }

        public String getGroup_video() {
            return group_video;
        }

        public String getHd_video() {
            return hd_video;
        }

        public Object getImgs() {
            return imgs;
        }

        public String getMoneys() {
            return moneys;
        }

        public String getName() {
            return name;
        }

        public int getNums() {
            return nums;
        }

        public String getPmi() {
            return pmi;
        }

        public int getSvproductid() {
            return svproductid;
        }

        public String getTwo_devision_frequency() {
            return two_devision_frequency;
        }

        public int getYears() {
            return years;
        }

        public void setBandwidth(String bandwidth) {
            this.bandwidth = bandwidth;
        }

        public void setFull_screen_video(String full_screen_video) {
            this.full_screen_video = full_screen_video;
        }

        public void setGroup_video(String group_video) {
            this.group_video = group_video;
        }

        public void setHd_video(String hd_video) {
            this.hd_video = hd_video;
        }

        public void setImgs(Object imgs) {
            this.imgs = imgs;
        }

        public void setMoneys(String moneys) {
            this.moneys = moneys;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNums(int nums) {
            this.nums = nums;
        }

        public void setPmi(String pmi) {
            this.pmi = pmi;
        }

        public void setSvproductid(int svproductid) {
            this.svproductid = svproductid;
        }

        public void setTwo_devision_frequency(String two_devision_frequency) {
            this.two_devision_frequency = two_devision_frequency;
        }

        public void setYears(int years) {
            this.years = years;
        }
    }

    /**
     * Does not implement Serializable, unlike ServerVideoProductBean, so it cannot go through Java
     * serialization as it stands.
     */
    public static class QuestionBean {

        private String answers;
        private String questions;

        public String getAnswers() {
            return answers;
        }

        public String getQuestions() {
            return questions;
        }

        public void setAnswers(String answers) {
            this.answers = answers;
        }

        public void setQuestions(String questions) {
            this.questions = questions;
        }
    }
}
