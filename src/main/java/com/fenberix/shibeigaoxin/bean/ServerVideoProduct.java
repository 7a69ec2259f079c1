/*
 * Pairs a list of image strings with a list of product entries, each carrying a description, an
 * int figures, images in imgs and imgls, a moneys string, a name and an int id. The outer field
 * ServerVideoProduct shares its class's name, which Java allows, and its setter takes a
 * differently named parameter.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class ServerVideoProduct {

    private List<String> imgls;
    private List<ServerVideoProductBean> ServerVideoProduct;

    public List<String> getImgls() {
        return imgls;
    }

    public List<ServerVideoProductBean> getServerVideoProduct() {
        return ServerVideoProduct;
    }

    public void setImgls(List<String> imgls) {
        this.imgls = imgls;
    }

    public void setServerVideoProduct(List<ServerVideoProductBean> serverVideoProductList) {
        this.ServerVideoProduct = serverVideoProductList;
    }

    public static class ServerVideoProductBean {

        private String describes;
        private int figures;
        /**
         * Declared as Object, unlike the outer List<String> imgls, so it holds whatever is
         * assigned, and callers must check and cast its type before use.
         */
        private Object imgls;
        private String imgs;
        /**
         * moneys is text, so a sum over products needs each value parsed first.
         */
        private String moneys;
        private String name;
        private int svproductid;

        public String getDescribes() {
            return describes;
        }

        public int getFigures() {
            return figures;
        }

        public Object getImgls() {
            return imgls;
        }

        public String getImgs() {
            return imgs;
        }

        public String getMoneys() {
            return moneys;
        }

        public String getName() {
            return name;
        }

        public int getSvproductid() {
            return svproductid;
        }

        public void setDescribes(String describes) {
            this.describes = describes;
        }

        public void setFigures(int figures) {
            this.figures = figures;
        }

        public void setImgls(Object imgls) {
            this.imgls = imgls;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public void setMoneys(String moneys) {
            this.moneys = moneys;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSvproductid(int svproductid) {
            this.svproductid = svproductid;
        }
    }
}
