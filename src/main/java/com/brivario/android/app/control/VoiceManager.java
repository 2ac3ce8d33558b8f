/*
 * Single shared instance whose init only reports whether the device offers a speech recognition
 * service; it starts nothing.
 */
package com.brivario.android.app.control;

import android.content.Context;
import android.speech.SpeechRecognizer;

/**
 * 语音识别管理
 */
public class VoiceManager {

	private static final VoiceManager INSTANCE = new VoiceManager();

	public static VoiceManager getInstance() {
		return INSTANCE;
	}

	/** 设备是否提供语音识别 */
	public boolean init(Context context) {
		return SpeechRecognizer.isRecognitionAvailable(context);
	}
}
