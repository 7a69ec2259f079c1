/*
 * Holds an outer shoulds value and deductNum alongside a list of entries, each with its own
 * shoulds, code and msg. No method computes or checks anything, so the outer shoulds is not
 * derived from the entries and can differ from their sum. The list reads null until setCarList is
 * called.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

/**
 * 优惠券多车牌
 */
public class ConsumCouponLots {

    private List<CarListBean> carList;
    private int deductNum;
    private int shoulds;

    public List<CarListBean> getCarList() {
        return carList;
    }

    public int getDeductNum() {
        return deductNum;
    }

    public int getShoulds() {
        return shoulds;
    }

    public void setCarList(List<CarListBean> carList) {
        this.carList = carList;
    }

    public void setDeductNum(int deductNum) {
        this.deductNum = deductNum;
    }

    public void setShoulds(int shoulds) {
        this.shoulds = shoulds;
    }

    public static class CarListBean {

        /**
         * Each entry keeps its own code and msg, so one entry's result can differ from another's
         * within the same carList.
         */
        private String carno;
        private int code;
        private String msg;
        private int shoulds;

        public String getCarno() {
            return carno;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public int getShoulds() {
            return shoulds;
        }

        public void setCarno(String carno) {
            this.carno = carno;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setShoulds(int shoulds) {
            this.shoulds = shoulds;
        }
    }
}
