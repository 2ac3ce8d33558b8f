/*
 * Stand-in for the navigation engine SDK (com.mapabc.naviapi), which no registry serves.
 * Written from the app's call sites; it lets the app's code run and logs under the tag "naviapi".
 */
package com.mapabc.naviapi;

import com.mapabc.naviapi.type.PageOptions;
import com.mapabc.naviapi.type.UserEventPot;
import com.mapabc.naviapi.ue.UserEventPotPageResults;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The user eyes, stored one a line in usereye.txt: id,type,longitude,latitude,limitSpeed. */
public class UserEyeAPI {

	private static final UserEyeAPI INSTANCE = new UserEyeAPI();
	private final List<int[]> userEyes = new ArrayList<int[]>();

	public static UserEyeAPI getInstance() {
		return INSTANCE;
	}

	public synchronized int init(String path) {
		userEyes.clear();
		File file = new File(path, "usereye.txt");
		if (file.exists()) {
			try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
				String line;
				while ((line = reader.readLine()) != null) {
					String[] fields = line.trim().split("\\s*,\\s*");
					if (fields.length == 5) {
						int[] values = new int[5];
						for (int i = 0; i < 5; i++) {
							values[i] = Integer.parseInt(fields[i]);
						}
						userEyes.add(values);
					}
				}
			} catch (IOException | NumberFormatException e) {
				Engines.log("UserEyeAPI.init " + file + ": " + e);
			}
		}
		Engines.log("UserEyeAPI.init " + path + ": " + userEyes.size());
		return userEyes.size();
	}

	/** Fills the results with new copies of every user eye: callers may change them. */
	public synchronized void getPageUserEyes(PageOptions options,
			UserEventPotPageResults results, int sortType) {
		results.userEyes = new UserEventPot[userEyes.size()];
		for (int i = 0; i < userEyes.size(); i++) {
			int[] values = userEyes.get(i);
			UserEventPot pot = new UserEventPot();
			pot.id = values[0];
			pot.type = values[1];
			pot.longitude = values[2];
			pot.latitude = values[3];
			pot.limitSpeed = values[4];
			results.userEyes[i] = pot;
		}
	}
}
