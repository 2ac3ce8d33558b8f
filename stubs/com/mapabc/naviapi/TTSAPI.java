/*
 * Stand-in for the navigation engine SDK (com.mapabc.naviapi), which no registry serves.
 * Written from the app's call sites; it lets the app's code run and logs under the tag "naviapi".
 */
package com.mapabc.naviapi;

import com.mapabc.naviapi.tts.TTSListener;
import com.mapabc.naviapi.tts.TTSOptions;

/** Speech is a device: the stand-in "speaks" a text by logging it. */
public class TTSAPI {

	private static final TTSAPI INSTANCE = new TTSAPI();
	private TTSListener listener;
	private int messageID = 0;

	public static TTSAPI getInstance() {
		return INSTANCE;
	}

	public boolean init(TTSOptions options, TTSListener listener) {
		this.listener = listener;
		Engines.log("TTSAPI.init: true");
		return true;
	}

	public void addPlayContent(String text, int type, int priority) {
		int id = ++messageID;
		Engines.log("audio focus taken");
		Engines.log("addPlayContent " + text + " type=" + type + " priority=" + priority);
		if (listener != null) {
			listener.OnTTSStatus(id, 0);
			listener.OnTTSStatus(id, 1);
		}
	}

	public void relAudioFocus() {
		Engines.log("relAudioFocus");
	}
}
