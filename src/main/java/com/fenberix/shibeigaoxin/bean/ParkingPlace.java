/*
 * Carries one car's parking-place details as plain fields: text values for the car, lot, time,
 * channel and garage, plus one int total. Every getter and setter only reads or writes its field,
 * with no checks or derived values.
 */
package com.fenberix.shibeigaoxin.bean;

public class ParkingPlace {
	private String carId;
	private String parkinglotnum;
	/**
	 * An int that defaults to 0, while parkinglotnum is a String, so comparing the two means
	 * parsing parkinglotnum first.
	 */
	private int parkinglottotalnum;
	
	/**
	 * Kept as raw text; nothing here parses or validates its format, so any string, null included,
	 * is accepted.
	 */
	private String datetime;
	private String entranceorexit;
	private String channelname;
	private String releasemode;
	private String garagename;
	private String parkingtype;
	private String programname;
	public String getCarId() {
		return carId;
	}
	public String getParkinglotnum() {
		return parkinglotnum;
	}
	public int getParkinglottotalnum() {
		return parkinglottotalnum;
	}
	public String getDatetime() {
		return datetime;
	}
	public String getEntranceorexit() {
		return entranceorexit;
	}
	public String getChannelname() {
		return channelname;
	}
	public String getReleasemode() {
		return releasemode;
	}
	public String getGaragename() {
		return garagename;
	}
	public String getParkingtype() {
		return parkingtype;
	}
	public String getProgramname() {
		return programname;
	}
	/**
	 * The setters are grouped after all the getters; each assigns its argument unchanged.
	 */
	public void setCarId(String carId) {
		this.carId = carId;
	}
	public void setParkinglotnum(String parkinglotnum) {
		this.parkinglotnum = parkinglotnum;
	}
	public void setParkinglottotalnum(int parkinglottotalnum) {
		this.parkinglottotalnum = parkinglottotalnum;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	public void setEntranceorexit(String entranceorexit) {
		this.entranceorexit = entranceorexit;
	}
	public void setChannelname(String channelname) {
		this.channelname = channelname;
	}
	public void setReleasemode(String releasemode) {
		this.releasemode = releasemode;
	}
	public void setGaragename(String garagename) {
		this.garagename = garagename;
	}
	public void setParkingtype(String parkingtype) {
		this.parkingtype = parkingtype;
	}
	public void setProgramname(String programname) {
		this.programname = programname;
	}
	
}
