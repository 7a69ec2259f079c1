/*
 * Collects the values for one parking payment in one Serializable object: ids, plate, park,
 * charge, entry time, duration, project, company and pay rule. Each accessor reads or writes a
 * single field with no checks, so a new instance holds nulls and a Charge of 0.0 until set.
 * Because it implements Serializable and no field is transient, every field goes into the
 * serialized form.
 */
package com.fenberix.shibeigaoxin.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or retyping a field changes it, and copies serialized before the change then fail to deserialize
 * with InvalidClassException.
 */
public class PayMoneyInfo implements Serializable{

    /**
     * A capitalized field whose accessors are getID and setID.
     */
    private String ID;
    private String plateId;
    private String parkId;
    private String parkName;
    /**
     * A double, so fractional amounts are subject to binary rounding; Payment keeps its Charge as
     * a String instead, and moving a value between the two needs conversion.
     */
    private double Charge;
    private String result;
    private String InTime;
    private String totalTime;
    private String appid;
    private String projectName;
    private String companyId;
    private String projectId;
    private String rulepay;
    /**
     * Typeid, like ID, Charge and InTime, keeps a capital first letter while its accessors use the
     * usual get and set prefix.
     */
    private String Typeid;
    private String private_key;

    public String getID() {
        return ID;
    }
    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPlateId() {
        return plateId;
    }

    public void setPlateId(String plateId) {
        this.plateId = plateId;
    }

    public String getParkId() {
        return parkId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public double getCharge() {
        return Charge;
    }

    public void setCharge(double Charge) {
        this.Charge = Charge;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getInTime() {
        return InTime;
    }

    public void setInTime(String InTime) {
        this.InTime = InTime;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getRulepay() {
        return rulepay;
    }

    public void setRulepay(String rulepay) {
        this.rulepay = rulepay;
    }

    public String getTypeid() {
        return Typeid;
    }

    public void setTypeid(String Typeid) {
        this.Typeid = Typeid;
    }

    public String getPrivate_key() {
        return private_key;
    }

    public void setPrivate_key(String private_key) {
        this.private_key = private_key;
    }
}
