/*
 * Process-wide holder of the vehicle kind, its last position and its heading. The setters are
 * synchronized, and setVehiclePos stores point and direction together so the two stay paired.
 */
package com.brivario.android.app.control;

import com.mapabc.naviapi.type.NSPoint;

/**
 * 车辆信息管理：车辆类型、位置和方向
 */
public class CarInfoManager {

	private static final CarInfoManager INSTANCE = new CarInfoManager();
	/** 0 小车，1 货车 */
	private int carType = 0;
	private NSPoint vehiclePos = null;
	private float vehicleDirection = 0.0f;

	public static CarInfoManager getInstance() {
		return INSTANCE;
	}

	public synchronized void carOrTruck(int type) {
		carType = type;
	}

	public synchronized void setVehiclePos(NSPoint point, float direction) {
		vehiclePos = point;
		vehicleDirection = direction;
	}
}
