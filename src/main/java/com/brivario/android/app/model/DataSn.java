/*
 * Four code strings (map, truck, ele, cutLine), filled by XmlParse.getSN from config.xml elements
 * of the same names. Each starts empty rather than null, and a missing element also leaves it
 * empty.
 */
package com.brivario.android.app.model;

/**
 * 各数据的注册码
 */
public class DataSn {

	private String mapSn = "";
	private String truckSn = "";
	private String eleSn = "";
	private String cutLineSn = "";

	public String getMapSn() {
		return mapSn;
	}

	public void setMapSn(String mapSn) {
		this.mapSn = mapSn;
	}

	public String getTruckSn() {
		return truckSn;
	}

	public void setTruckSn(String truckSn) {
		this.truckSn = truckSn;
	}

	public String getEleSn() {
		return eleSn;
	}

	public void setEleSn(String eleSn) {
		this.eleSn = eleSn;
	}

	public String getCutLineSn() {
		return cutLineSn;
	}

	public void setCutLineSn(String cutLineSn) {
		this.cutLineSn = cutLineSn;
	}
}
