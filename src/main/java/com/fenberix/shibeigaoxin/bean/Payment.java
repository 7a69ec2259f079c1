/*
 * Holds the values of one payment request and its outcome as fields, most of them Strings plus an
 * int type. The accessors are grouped with the getters first, and each only reads or writes its
 * field.
 */
package com.fenberix.shibeigaoxin.bean;

public class Payment {
	
	private String prepayid;
	private String realshouldpay;
	private String noncestr;
	private String packages;
	private String partnerid;
	private String sign;
	/**
	 * Reads 0 when never set; no other field is checked against it here.
	 */
	private int type;
	private String totalTime;
	private String timestamp;
	/**
	 * Kept as a String here, unlike PayMoneyInfo, where Charge is a double.
	 */
	private String Charge;
	private String existtime;
	
	public String getPrepayid() {
		return prepayid;
	}
	public String getRealshouldpay() {
		return realshouldpay;
	}
	public String getNoncestr() {
		return noncestr;
	}
	public String getPackages() {
		return packages;
	}
	public String getPartnerid() {
		return partnerid;
	}
	public String getSign() {
		return sign;
	}
	public int getType() {
		return type;
	}
	public String getTotalTime() {
		return totalTime;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public String getCharge() {
		return Charge;
	}
	public String getExisttime() {
		return existtime;
	}
	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}
	public void setRealshouldpay(String realshouldpay) {
		this.realshouldpay = realshouldpay;
	}
	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}
	public void setPackages(String packages) {
		this.packages = packages;
	}
	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	/**
	 * The parameter is lowercase charge and the field is Charge, so the two names differ and the
	 * assignment needs no this prefix; renaming the parameter to Charge would turn this line into
	 * a self-assignment.
	 */
	public void setCharge(String charge) {
		Charge = charge;
	}
	public void setExisttime(String existtime) {
		this.existtime = existtime;
	}	
}
