/*
 * Stand-in for the navigation engine SDK (com.mapabc.naviapi), which no registry serves.
 * Written from the app's call sites; it lets the app's code run and logs under the tag "naviapi".
 */
package com.mapabc.naviapi;

/**
 * The product's user key and registration checks. The stand-in refuses them all: no key is
 * made here and nothing passes them.
 */
public class UtilAPI {

	private static final UtilAPI INSTANCE = new UtilAPI();

	public static UtilAPI getInstance() {
		return INSTANCE;
	}

	public int verifyUserKey() {
		Engines.log("verifyUserKey: -1");
		return -1;
	}

	public boolean setRegistrationCodeMap(String code) {
		return refuse("setRegistrationCodeMap", code);
	}

	public boolean setRegistrationCodeTruck(String code) {
		return refuse("setRegistrationCodeTruck", code);
	}

	public boolean setRegistrationCodeEle(String code) {
		return refuse("setRegistrationCodeEle", code);
	}

	public boolean setRegistrationCodeRegion(String code) {
		return refuse("setRegistrationCodeRegion", code);
	}

	private boolean refuse(String call, String code) {
		Engines.log(call + " " + code + ": false");
		return false;
	}
}
