/*
 * Holds two strings, state and wxappid, set and read through plain accessors with no checks.
 */
package com.fenberix.shibeigaoxin.bean;

public class PayType {
	private String state;
	private String wxappid;
	public String getState() {
		return state;
	}
	public String getWxappid() {
		return wxappid;
	}
	public void setState(String state) {
		this.state = state;
	}
	public void setWxappid(String wxappid) {
		this.wxappid = wxappid;
	}
}
