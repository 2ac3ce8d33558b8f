/*
 * Process-wide phone status flag, false until something sets it.
 */
package com.brivario.android.app.model;

/**
 * 电话状态
 */
public class PhoneStatReceiver {

	public static boolean status = false;
}
