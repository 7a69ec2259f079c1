/*
 * Describes an electricity meter lookup: a result code and message, an address, remaining
 * electricity given both as a boxed Double and as a String, a state, and a list of per-meter
 * records. MeterInfoListBean is the record type, and all its values are Strings, so any figure in
 * it must be parsed before arithmetic. Nothing here computes or validates; each field keeps
 * whatever its setter last received.
 */
package com.fenberix.shibeigaoxin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：电表信息
 */

public class MeterInfo {
    private String address;
    /**
     * Primitive int, so an unset code reads 0 and cannot be told apart from a real code of 0.
     */
    private int code;
    private String msg;
    /**
     * Boxed Double: null until set, and unboxing it, as in double d = getRemainelect(), throws
     * NullPointerException when it is null.
     */
    private Double remainelect;
    /**
     * Kept apart from remainelect; nothing here converts one into the other or keeps them equal.
     */
    private String remainingelectricitys;
    private String states;
    /**
     * Null until setMeterInfoList; the getter returns the same list object that was passed in.
     */
    private List<MeterInfoListBean> meterInfoList;

    public String getAddress() {
        return address;
    }

    public int getCode() {
        return code;
    }

    public List<MeterInfoListBean> getMeterInfoList() {
        return meterInfoList;
    }

    public String getMsg() {
        return msg;
    }

    public Double getRemainelect() {
        return remainelect;
    }

    public String getRemainingelectricitys() {
        return remainingelectricitys;
    }

    public String getStates() {
        return states;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMeterInfoList(List<MeterInfoListBean> meterInfoList) {
        this.meterInfoList = meterInfoList;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRemainelect(Double remainelect) {
        this.remainelect = remainelect;
    }

    public void setRemainingelectricitys(String remainingelectricitys) {
        this.remainingelectricitys = remainingelectricitys;
    }

    public void setStates(String states) {
        this.states = states;
    }

    /**
     * Implements Serializable with no declared serialVersionUID, so the JVM derives one from the
     * class shape, and adding or removing a field changes it and breaks reading instances
     * serialized before. Every field is a String, itself serializable.
     */
    public static class MeterInfoListBean implements Serializable {
        /**
         * dayUsed and the other usage figures are text; numeric work needs parsing, e.g.
         * Double.parseDouble("12.5") gives 12.5, while null or non-numeric text throws.
         */
        private String dayUsed;
        private String managementUnit;
        private String ammeterNumber;
        private String roomFullName;
        private String remainingElectricity;
        private String remainingElectricityFee;
        private String voltagePower;
        private String enterpriseName;
        private String totalElectricity;
        private String monthlyUsed;
        private String runStatus;

        public String getDayUsed() {
            return dayUsed;
        }

        public String getManagementUnit() {
            return managementUnit;
        }

        public String getAmmeterNumber() {
            return ammeterNumber;
        }

        public String getRoomFullName() {
            return roomFullName;
        }

        public String getRemainingElectricity() {
            return remainingElectricity;
        }

        public String getRemainingElectricityFee() {
            return remainingElectricityFee;
        }

        public String getVoltagePower() {
            return voltagePower;
        }

        public String getEnterpriseName() {
            return enterpriseName;
        }

        public String getTotalElectricity() {
            return totalElectricity;
        }

        public String getMonthlyUsed() {
            return monthlyUsed;
        }

        public String getRunStatus() {
            return runStatus;
        }

        public void setDayUsed(String dayUsed) {
            this.dayUsed = dayUsed;
        }

        public void setManagementUnit(String managementUnit) {
            this.managementUnit = managementUnit;
        }

        public void setAmmeterNumber(String ammeterNumber) {
            this.ammeterNumber = ammeterNumber;
        }

        public void setRoomFullName(String roomFullName) {
            this.roomFullName = roomFullName;
        }

        public void setRemainingElectricity(String remainingElectricity) {
            this.remainingElectricity = remainingElectricity;
        }

        public void setRemainingElectricityFee(String remainingElectricityFee) {
            this.remainingElectricityFee = remainingElectricityFee;
        }

        public void setVoltagePower(String voltagePower) {
            this.voltagePower = voltagePower;
        }

        public void setEnterpriseName(String enterpriseName) {
            this.enterpriseName = enterpriseName;
        }

        public void setTotalElectricity(String totalElectricity) {
            this.totalElectricity = totalElectricity;
        }

        public void setMonthlyUsed(String monthlyUsed) {
            this.monthlyUsed = monthlyUsed;
        }

        public void setRunStatus(String runStatus) {
            this.runStatus = runStatus;
        }
    }
}
