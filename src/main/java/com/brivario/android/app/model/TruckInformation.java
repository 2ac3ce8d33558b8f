/*
 * Plate, height and weight of the truck, filled by XmlParse.getTruckInfo. When config.xml lacks
 * them, the plate is empty and the numbers are 0.
 */
package com.brivario.android.app.model;

/**
 * 车辆信息：车牌、高度（米）、重量（吨）
 */
public class TruckInformation {

	private String carNumber = "";
	private double height = 0;
	private double weight = 0;

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}
}
