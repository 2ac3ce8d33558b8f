/*
 * Starts the navigation engines in a background task and then finishes setup on the UI side.
 * doInBackground resets the InitConfigs flags, brings up the map, search, favorite, user-eye,
 * route, GPS, traffic, trace, travel and cargo modules in a fixed order, and records in
 * InitConfigs and Configs which ones came up before passing on the registration codes.
 * onPostExecute reads those flags. It either starts the next activity at once, stops at a
 * key-verification dialog, or first starts voice, TTS, settings, crash handling and truck limits.
 * The TTS listener arms a timer on playback status 1 that releases audio focus two seconds later
 * unless another status arrives first.
 */
package com.brivario.android.app.control;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.mapabc.naviapi.CargoAPI;
import com.mapabc.naviapi.FavoriteAPI;
import com.mapabc.naviapi.InitConfigs;
import com.mapabc.naviapi.MapAPI;
import com.mapabc.naviapi.MapEngineManager;
import com.mapabc.naviapi.RouteAPI;
import com.mapabc.naviapi.SearchAPI;
import com.mapabc.naviapi.TTSAPI;
import com.mapabc.naviapi.TraceAPI;
import com.mapabc.naviapi.TrafficAPI;
import com.mapabc.naviapi.TravelAPI;
import com.mapabc.naviapi.UserEyeAPI;
import com.mapabc.naviapi.UtilAPI;
import com.mapabc.naviapi.map.MapOptions;
import com.mapabc.naviapi.route.GPSExOptions;
import com.mapabc.naviapi.route.RouteOptions;
import com.mapabc.naviapi.search.SearchOption;
import com.mapabc.naviapi.traffic.TrafficOption;
import com.mapabc.naviapi.tts.TTSListener;
import com.mapabc.naviapi.tts.TTSOptions;
import com.mapabc.naviapi.type.NSPoint;
import com.mapabc.naviapi.type.PageOptions;
import com.mapabc.naviapi.type.UserEventPot;
import com.mapabc.naviapi.ue.UserEventPotPageResults;
import com.mapabc.naviapi.utils.SysParameterManager;
import com.brivario.android.Configs;
import com.brivario.android.MainApplication;
import com.brivario.android.activity.R;
import com.brivario.android.app.common.CrashHandler;
import com.brivario.android.app.common.SettingSysUtils;
import com.brivario.android.app.common.Utils;
import com.brivario.android.app.common.XmlParse;
import com.brivario.android.app.model.AsyncTaskInterface;
import com.brivario.android.app.model.DataSn;
import com.brivario.android.app.model.NaviListener;
import com.brivario.android.app.model.PhoneStatReceiver;
import com.brivario.android.app.model.RouteLayer;
import com.brivario.android.app.model.TruckInformation;
import com.brivario.android.app.model.WeakAsyncTask;
import com.brivario.android.model.Log;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 地图和Route引擎的初始化启动类
 */
public class NaviStudioSystemInit extends
		WeakAsyncTask<Void, Void, Boolean, AsyncTaskInterface> {

	protected String TAG = "NaviStudioSystemInit";
	/**
	 * Timer and task are shared between the TTS callback thread and the timer thread. Both are
	 * read and written only under the ttsListener monitor, and they are null whenever no release
	 * is pending.
	 */
	Timer timer = null;
	TimerTask task = null;
	public TTSListener ttsListener = new TTSListener() {

		@Override
		public synchronized void OnTTSStatus(int messageID, int playStatus) {

			Log.e(TAG, "onttsstatus:" + messageID + "," + playStatus);

			// Status 1 arms a timer only if none is pending, so repeated status-1 reports keep the
			// first deadline instead of pushing it back. Any other status cancels the pending
			// release.
			if (playStatus == 1) {

				if (null == timer) {
					timer = new Timer();
					task = new TimerTask() {

						@Override
						public void run() {

							// Under the listener's lock and only while this task is the armed
							// one, so that a cancel or a newly armed timer is never undone here.
							synchronized (ttsListener) {
								if (task == this) {
									TTSAPI.getInstance().relAudioFocus();
									timer.cancel();
									timer = null;
									task = null;
								}
							}

						}
					};
					// The first run comes after 2000 ms. The period matters little, because a run
					// that finds itself still armed cancels the timer and clears both fields, so
					// audio focus is released once per arming.
					timer.schedule(task, 2000, 2000);
				}

			} else {
				if (null != timer) {
					timer.cancel();
					timer = null;
					task = null;
				}

			}

		}
	};
		

	public NaviStudioSystemInit(AsyncTaskInterface target) {
		super(target);

	}

	@Override
	protected void onPostExecute(AsyncTaskInterface target, Boolean result) {

		// isNoEngine was set in doInBackground as the negation of isMapOK. When the map engine
		// failed, none of the engine-dependent setup below runs and the app goes straight to the
		// start activity.
		if (Configs.isNoEngine) {

			target.sendMsgToStartActivity();

		} else {

			if (InitConfigs.isMapOK) {
				// A nonzero key check stops here. The dialog is shown and sendMsgToStartActivity
				// is never reached, so the only way out is the dialog's confirm button, which
				// exits the process.
				int retCode = UtilAPI.getInstance().verifyUserKey();
				if (retCode != 0) {
					showExitTip(
							Utils.getValue(target.getContext(),
									R.string.asyncforward_registe_tip), target);
					return;
				}
			}

			if (!result) {
				Utils.releaseWakeLock();
				target.finish();
				System.exit(0);
			}

			// Voice recognition and TTS start on the UI thread after the engines are up. The TTS
			// engine gets ttsListener, so its status reports drive the audio-focus timer above.
			Configs.isAitalkOk = VoiceManager.getInstance().init(
					target.getContext());
			TTSOptions ttsOptions = new TTSOptions();
			SysParameterManager.getTTSOptions(ttsOptions);
			boolean tts_res = TTSAPI.getInstance().init(ttsOptions, ttsListener);
			Log.e(TAG, "onPostExecute.tts_res=" + tts_res);
			SettingSysUtils.systemStart_SetScreenBrightness(target.getContext());
			SettingSysUtils.initSystem(target.getContext());
			//异常捕获处理类
			CrashHandler catchHandler = CrashHandler.newInstance();
			// 注册crashHandler
			catchHandler.init(target.getApplicationContext());
			//如果开通提示音，播放欢迎语
			if(SettingSysUtils.isTTSOpen(target.getContext())){
				MainApplication app = (MainApplication)(target.getApplication());
				String welcomeTxt = target.getString(R.string.navilogo_welcomevoice);
				// A configured welcome phrase overrides the bundled string; an empty one falls
				// back to it.
				if(app.para.welcomeVoice.length()>0){
					welcomeTxt = app.para.welcomeVoice;
				}
				TTSAPI.getInstance().addPlayContent(welcomeTxt, 3,3);
			}
				
				//解析车辆的载重信息并设置到路径引擎
				TruckInformation truckinfo = new TruckInformation();
				// Truck limits reach the route engine only when a car number was parsed. Height
				// and weight are scaled by ten and truncated, e.g. height 4.25 becomes 42 and
				// weight 30.0 becomes 300.
				XmlParse.getTruckInfo(truckinfo);
				if (truckinfo.getCarNumber() != null
						&& truckinfo.getCarNumber().length() > 0) {
					
					//设置车辆信息1、高度 2、重量
					RouteAPI.getInstance().truck_SetInfo(
					truckinfo.getCarNumber(),
				(int)(truckinfo.getHeight() * 10.0),
				(int)(truckinfo.getWeight() * 10.0));
					
				
				}

			

			target.sendMsgToStartActivity();
		}

	}

	@Override
	protected Boolean doInBackground(AsyncTaskInterface target, Void... params) {
		Log.e(TAG, "________________导航开始_______________");
		// Flags are reset first so that results from an earlier start cannot survive a module that
		// fails this time.
		InitConfigs.reset();
		PhoneStatReceiver.status = true;

		// 加载图标资源ID
		IconManager.newInstance().fetchIconsResId(target.getContext(),
				"com.brivario.android.activity");

		InitConfigs.isMapOK = initMapModule(target);
		// Without the map engine the app runs in no-engine mode, which onPostExecute checks before
		// doing any engine setup.
		Configs.isNoEngine = !InitConfigs.isMapOK;
		Log.e(TAG, "________________0000000_______________" + "InitConfigs.isMapOK="
				+ InitConfigs.isMapOK);
		InitConfigs.isSearchOK = initSearchModule(target);
		Log.e(TAG, "________________1111111_______________");
		InitConfigs.isTMCOK = initTMCModule(target);
		Log.e(TAG, "________________222222_______________");
		initUserEyeModule(target);
		Log.e(TAG, "________________333333_______________");
		initFavoriteModule(target);
		Log.e(TAG, "________________444444_______________");
		InitConfigs.isRouteOK = initRouteModule(target);
		Log.e(TAG, "________________555555_______________");
		// GPS is started through the route engine, so it only runs when both map and route came
		// up; otherwise isGpsOk keeps its reset value.
		if (InitConfigs.isMapOK && InitConfigs.isRouteOK) {
			InitConfigs.isGpsOk = initGPSModule(target);
		}
		Log.e(TAG, "________________666666_______________");
		initTrafficModule(target);
		Log.e(TAG, "________________777777_______________");
		// The vehicle position, user-eye layer data and car type all go through map or route
		// state, so they are skipped when the map engine failed.
		if (InitConfigs.isMapOK) {
			initVehiclePosModule(target);
		}
		Log.e(TAG, "________________888888_______________");
		/* 初始化轨迹模块 */
		initTraceManagerModule(target);
		Log.e(TAG, "________________999999_______________");
		initTravelManagerModule(target);
		Log.e(TAG, "________________aaaaaa_______________");
		// 初始化载货模块
		initTruckComplexInfo(target);
		Log.e(TAG, "________________bbbbbb_______________");
		if (InitConfigs.isMapOK) {
			addUserEyeData();
			setCarType(target);
		}

		Log.e(TAG, "________________dddddd_______________");
		setRight(target);
		Log.e(TAG, "doInBackground." + "isMapOK=" + InitConfigs.isMapOK + ","
				+ "isSearchOK=" + InitConfigs.isSearchOK + "," + "isRouteOK="
				+ InitConfigs.isRouteOK 
				+ "," + "isTMCOK=" + InitConfigs.isTMCOK 
				+ "," + "isGpsOk=" + InitConfigs.isGpsOk);

		// Individual module failures are only recorded in the InitConfigs flags; the task result
		// itself is always true.
		return true;
	}

	private void initTruckComplexInfo(AsyncTaskInterface target) {
		// Cargo data is optional: a missing path is logged and the cargo API is left
		// uninitialised.
		File fDB = new File(SysParameterManager.mCargoPath);
		if (!fDB.exists()) {
			Log.e(TAG, "Error----No Truck Complext Info Path - "
					+ SysParameterManager.mCargoPath, true);
		} else {
			int res = CargoAPI.getInstance().init(
					SysParameterManager.mCargoPath);

			Log.e("initTruckComplexInfo", "res=" + res + "," + "cargoPath="
					+ SysParameterManager.mCargoPath, true);

		}

	}

	private void setRight(AsyncTaskInterface target) {

		DataSn dataSn = new DataSn();
		XmlParse.getSN(dataSn);
		// Each registration code is passed to the engine only when its parsed value is non-empty,
		// so an absent code leaves that registration untouched. Results are logged but not acted
		// on.
		if (dataSn.getMapSn().length() > 0) {
			boolean res = UtilAPI.getInstance().setRegistrationCodeMap(
					dataSn.getMapSn());
			Log.e("setRegistrationCodeMap", "res:" + res);
		}

		if (dataSn.getTruckSn().length() > 0) {
			boolean res = UtilAPI.getInstance().setRegistrationCodeTruck(
					dataSn.getTruckSn());
			Log.e("setRegistrationCodeTruck", "res:" + res);
		}

		if (dataSn.getEleSn().length() > 0) {
			boolean res = UtilAPI.getInstance().setRegistrationCodeEle(
					dataSn.getEleSn());
			Log.e("setRegistrationCodeEle", "res:" + res);
		}

		if (dataSn.getCutLineSn().length() > 0) {
			boolean res = UtilAPI.getInstance().setRegistrationCodeRegion(
					dataSn.getCutLineSn());
			Log.e("setRegistrationCodeRegion", "res:" + res);

		}

	}

	private void setCarType(AsyncTaskInterface target) {
		// Route mode values above 2 select truck routing, e.g. mode 3 gives
		// truck_UpdateVehicleType(false) and carOrTruck(1). Values of 2 or less keep car routing.
		if (SettingSysUtils.getRouteModeButton(target.getContext()) > 2) {
			RouteAPI.getInstance().truck_UpdateVehicleType(false);
			CarInfoManager.getInstance().carOrTruck(1);
		} else {
			RouteAPI.getInstance().truck_UpdateVehicleType(true);
			CarInfoManager.getInstance().carOrTruck(0);
		}// 默认为小车路线

	}

	private boolean initMapModule(AsyncTaskInterface target) {
		MapOptions mapOptions = new MapOptions();
		mapOptions.screenWidth = Utils.getCurScreenWidth(target.getContext());
		mapOptions.screenHeight = Utils.getCurScreenHeight(target.getContext());
		// Screen dimensions are put on the options before the parameter manager fills in the rest.
		// The engine's boolean result becomes isMapOK.
		SysParameterManager.getCMapOption(mapOptions, target.getContext());

		MapEngineManager mapEngineManager = new MapEngineManager(
				target.getContext());
		return mapEngineManager.initMapEngine(mapOptions);
	}

	private boolean initSearchModule(AsyncTaskInterface target) {
		boolean res = false;
		SearchOption searchOpt = new SearchOption();
		SysParameterManager.getSearchOpt(searchOpt);
		String adCode = SettingSysUtils.getADCode(target.getContext());
		searchOpt.strADCode = adCode;
		// Both the district info file and the county region file must exist under the AD path.
		// Otherwise search is reported as failed without touching the search engine.
		File fDB = new File(searchOpt.strADPath + "/poi/distbasicinfo.dat");
		if (!fDB.exists()) {
			Log.e(TAG, "adFile path is not existed, path=" + fDB.getPath());
			return res;
		}

		fDB = new File(searchOpt.strADPath + "/region/region_county");
		if (!fDB.exists()) {
			Log.e(TAG, "regionFile path is not existed, path=" + fDB.getPath());
			return res;
		}

		// All three inits run even if an earlier one fails, and search counts as ready only when
		// all three succeed.
		boolean isPoi = SearchAPI.getInstance().init(searchOpt.strDataPath);
		boolean isAd = SearchAPI.getInstance().adInit(searchOpt.strADPath);
		boolean isTm = SearchAPI.getInstance().tmInit(searchOpt.strTypePath);
		Log.e(TAG, "isPoi=" + isPoi + ",isAd=" + isAd + ",isTm=" + isTm
				+ ",strADPath=" + searchOpt.strADPath + ",strDataPath="
				+ searchOpt.strDataPath + ",strTypePath="
				+ searchOpt.strTypePath);

		if (isPoi && isAd && isTm) {
			res = true;
		}
		return res;
	}


	private boolean initRouteModule(AsyncTaskInterface target) {
		RouteOptions routeOpt = new RouteOptions();
		SysParameterManager.getRouteOpt(routeOpt);
		routeOpt.httpCrossImgPath = routeOpt.crossImgPath;
		
		GPSExOptions gpsExOption = new GPSExOptions();
		SysParameterManager.getCGPSExOptions(gpsExOption);
		
		boolean isOK = RouteAPI.getInstance().init(routeOpt);
		
		
	
		// NaviListener is registered for route callbacks only after a successful init.
		if (isOK) { // 设置回调接口
			RouteAPI.getInstance().setCallBack(NaviListener.getInstance());
		}

		return isOK;

	}

	private boolean initGPSModule(AsyncTaskInterface target) {

		GPSExOptions gpsExOption = new GPSExOptions();
		SysParameterManager.getCGPSExOptions(gpsExOption);

		// GPS reads its own GPSExOptions from the parameter manager, independent of the route
		// options.
		boolean isOk = RouteAPI.getInstance().gpsInit(gpsExOption);

		return isOk;

	}

	private boolean initTMCModule(AsyncTaskInterface target) {

		return true;
	}

	private boolean initTrafficModule(AsyncTaskInterface target) {
		boolean res = false;
		TrafficOption trafficOpt = new TrafficOption();
		SysParameterManager.getTrafficOpt(trafficOpt);

		// A missing or empty traffic data path leaves traffic disabled. doInBackground does not
		// store this result.
		if (!TextUtils.isEmpty(trafficOpt.dataPath)) {
			File fDB = new File(trafficOpt.dataPath);
			if (!fDB.exists()) {
				Log.e(TAG, "Error----No Traffic File Path - "
						+ trafficOpt.dataPath);
			} else {
				Log.e(TAG,
						"Error----No Traffic File Path - "
								+ trafficOpt.dataPath, true);
				res = TrafficAPI.getInstance().init(trafficOpt);
			}
		} else {
			Log.e(TAG, "Error----No Traffic File Path - " + trafficOpt.dataPath);
		}

		return res;
	}

	private int initFavoriteModule(AsyncTaskInterface target) {

		int res = 0;
		// Favorites, user eyes, trace and travel all read the same favorite path. Each logs and
		// returns 0 when that path is missing, and doInBackground ignores the returned codes.
		File fDB = new File(SysParameterManager.mfavoritePath);
		if (!fDB.exists()) {
			Log.e(TAG, "Error----No Favorite Path - "
					+ SysParameterManager.mfavoritePath);
		} else {
			res = FavoriteAPI.getInstance().init(
					SysParameterManager.mfavoritePath);
		}

		return res;

	}

	private int initUserEyeModule(AsyncTaskInterface target) {

		int res = 0;
		File fDB = new File(SysParameterManager.mfavoritePath);

		if (!fDB.exists()) {

			Log.e(TAG, "Error----No User Eye Favorite Path - "
					+ SysParameterManager.mfavoritePath);
		} else {
			res = UserEyeAPI.getInstance().init(
					SysParameterManager.mfavoritePath);

		}
		return res;

	}

	private void initVehiclePosModule(AsyncTaskInterface target) {
		int x = SettingSysUtils.getVehicleX(target.getContext(), 0);
		int y = SettingSysUtils.getVehicleY(target.getContext(), 0);
		// 没有保存的车辆位置时使用默认位置
		if (x <= 0) {
			x = 121323515;
			y = 31322310;
		}
		NSPoint ptVehicle = new NSPoint(x, y);
		CarInfoManager.getInstance().setVehiclePos(ptVehicle, 0.0f);
		// The same point is used for the vehicle position and the map centre, so the map opens on
		// the vehicle.
		MapAPI.getInstance().setMapCenter(ptVehicle);
	}

	/* 初始化轨迹模块 */
	private int initTraceManagerModule(AsyncTaskInterface target) {
		int res = 0;
		File fDB = new File(SysParameterManager.mfavoritePath);
		if (!fDB.exists()) {
			Log.e(TAG, "Error----No Trace Favorite Path - "
					+ SysParameterManager.mfavoritePath);
		} else {
			res = TraceAPI.getInstance().init(
					SysParameterManager.mfavoritePath);
		}

		return res;
	}

	private int initTravelManagerModule(AsyncTaskInterface target) {

		int res = 0;
		File fDB = new File(SysParameterManager.mfavoritePath);
		if (!fDB.exists()) {
			Log.e(TAG, "Error----No Travel Favorite Path - "
					+ SysParameterManager.mfavoritePath);
		} else {
			res = TravelAPI.getInstance().init(
					SysParameterManager.mfavoritePath);

		}

		return res;
	}

	private void addUserEyeData() {
		// Runs on its own thread, so doInBackground does not wait for it. It may still be loading
		// when onPostExecute runs.
		new Thread() {
			public void run() {
				UserEventPotPageResults pageResults = new UserEventPotPageResults();
				PageOptions options = new PageOptions();
				UserEyeAPI.getInstance().getPageUserEyes(options, pageResults,
						2);

				if (pageResults != null && pageResults.userEyes != null
						&& pageResults.userEyes.length > 0) {
					for (UserEventPot potTemp : pageResults.userEyes) {
						NSPoint pt = new NSPoint();
						pt.x = potTemp.longitude;
						pt.y = potTemp.latitude;
						// Layer ids are offset by 50000, e.g. user eye id 7 becomes 50007.
						RouteLayer.addEleEye(pt, 50000 + potTemp.id);
						// For event types 22 and 25 the stored speed limit is multiplied by ten
						// before it reaches the route engine, e.g. 6 becomes 60. The change is
						// made on the page result object itself.
						if (potTemp.type == 22 || potTemp.type == 25)
							potTemp.limitSpeed *= 10;
						boolean res = RouteAPI.getInstance().addUserEyeData(
								potTemp);
						Log.e("NaviStudioSystemInit", "RES:" + res);
					}
				}
			}
		}.start();
	}

	private void showExitTip(String tip, AsyncTaskInterface act) {
		AlertDialog.Builder builder = new AlertDialog.Builder(act.getContext());
		builder.setTitle(R.string.common_tip);
		builder.setIcon(R.drawable.alert_dialog_icon);
		builder.setMessage(tip);
		builder.setPositiveButton(R.string.common_confirm,
				new DialogInterface.OnClickListener() {

					// Confirming releases the wake lock and the map engine before finishing and
					// ending the process. The dialog has no negative button.
					public void onClick(DialogInterface dialog, int which) {
						Utils.releaseWakeLock();
						MapEngineManager.release();
						act.finish();
						System.exit(0);

					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
