/*
 * Reads settings from brivario/config.xml on external storage into model objects. Each public
 * method reads and parses the file again, then takes the first element of each name anywhere in
 * the document. getText and getNumber turn a missing file, a failed parse or a missing element
 * into "" or 0, so callers never get null.
 */
package com.brivario.android.app.common;

import android.os.Environment;

import com.brivario.android.app.model.DataSn;
import com.brivario.android.app.model.Para;
import com.brivario.android.app.model.TruckInformation;
import com.brivario.android.model.Log;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 解析数据目录下的config.xml；没有文件或元素时为""（数字为0），从不为null
 */
public class XmlParse {

	private static final String TAG = "XmlParse";

	private static Element readConfig() {
		File file = new File(Environment.getExternalStorageDirectory(), "brivario/config.xml");
		// A missing file is not logged; only a failure to build the parser or parse the file is.
		if (!file.exists()) {
			return null;
		}
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
					.getDocumentElement();
		} catch (Exception e) {
			Log.e(TAG, "config.xml: " + e);
			return null;
		}
	}

	private static String getText(Element config, String name) {
		if (config == null) {
			return "";
		}
		Node node = config.getElementsByTagName(name).item(0);
		return node == null ? "" : node.getTextContent().trim();
	}

	/**
	 * Anything that is not a number, including an empty text, becomes 0; "4.25" gives 4.25.
	 */
	private static double getNumber(Element config, String name) {
		try {
			return Double.parseDouble(getText(config, name));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static void getTruckInfo(TruckInformation truckInfo) {
		Element config = readConfig();
		truckInfo.setCarNumber(getText(config, "carNumber"));
		truckInfo.setHeight(getNumber(config, "height"));
		truckInfo.setWeight(getNumber(config, "weight"));
	}

	public static void getSN(DataSn dataSn) {
		Element config = readConfig();
		dataSn.setMapSn(getText(config, "mapSn"));
		dataSn.setTruckSn(getText(config, "truckSn"));
		dataSn.setEleSn(getText(config, "eleSn"));
		dataSn.setCutLineSn(getText(config, "cutLineSn"));
	}

	public static void getPara(Para para) {
		para.welcomeVoice = getText(readConfig(), "welcomeVoice");
	}
}
