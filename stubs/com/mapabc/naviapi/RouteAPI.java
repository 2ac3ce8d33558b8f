/*
 * Stand-in for the navigation engine SDK (com.mapabc.naviapi), which no registry serves.
 * Written from the app's call sites; it lets the app's code run and logs under the tag "naviapi".
 */
package com.mapabc.naviapi;

import com.mapabc.naviapi.route.GPSExOptions;
import com.mapabc.naviapi.route.RouteListener;
import com.mapabc.naviapi.route.RouteOptions;
import com.mapabc.naviapi.type.UserEventPot;

public class RouteAPI {

	private static final RouteAPI INSTANCE = new RouteAPI();
	private boolean isInit = false;
	private RouteListener listener;

	public static RouteAPI getInstance() {
		return INSTANCE;
	}

	public boolean init(RouteOptions options) {
		isInit = Engines.open("RouteAPI.init", options.routeDataPath);
		return isInit;
	}

	public void setCallBack(RouteListener listener) {
		this.listener = listener;
		Engines.log("RouteAPI.setCallBack " + listener.getClass().getName());
	}

	/** GPS is a device: the stand-in's comes up with the route engine. */
	public boolean gpsInit(GPSExOptions options) {
		Engines.log("RouteAPI.gpsInit: " + isInit);
		return isInit;
	}

	public void truck_SetInfo(String plate, int height, int weight) {
		Engines.log("truck_SetInfo plate=" + plate + " height=" + height + " weight=" + weight);
	}

	public void truck_UpdateVehicleType(boolean isCar) {
		Engines.log("truck_UpdateVehicleType " + isCar);
	}

	public boolean addUserEyeData(UserEventPot pot) {
		Engines.log("addUserEyeData id=" + pot.id + " type=" + pot.type + " limitSpeed="
				+ pot.limitSpeed + " x=" + pot.longitude + " y=" + pot.latitude);
		return true;
	}
}
