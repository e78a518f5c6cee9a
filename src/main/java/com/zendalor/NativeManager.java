/*
 * Bridges the game and native Android plugins through static state. init must run first: it stores
 * the activity and the game callback, and sorts the supplied plugins into a main plugin, a log
 * plugin and a list of ad plugins that the other methods read. Account, payment and store calls go
 * to the main plugin. Ad calls are routed by plugin name and posted to the UI thread, and
 * analytics go to the log plugin or to every plugin. Results go back through callGameMethod, or on
 * the game thread for HTTP, and the class also wraps manifest meta-data, preferences, clipboard,
 * vibration and locale lookups.
 */
package com.zendalor;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeManager {
	
	/**
	 * Set by init and read by the window, storage, clipboard and ad methods, so init must run
	 * before any of them.
	 */
	public static Activity context = null;
	public static GameInfo gameInfo = new GameInfo();
	/**
	 * The last product parsed by pay, kept after the call returns.
	 */
	public static ProductInfo payProduct = null; 
	
	private static MainPlugin mainPlugin = null;
	public static LogPlugin logPlugin = null;
	/**
	 * Ad plugins in the order init saw them; the first one is the fallback in getAdsPlugin.
	 */
	private static List<AdsPlugin> adsPlugins = new ArrayList<AdsPlugin>();
	public static List<AndroidPlugin> allPlugins = null;
	
	private static IGameMethod gameMethod = null;
	private static Vibrator vibrator = null;
	/**
	 * The whole settings object from an initialize call whose JSON parsed; it stays null until one
	 * does.
	 */
	public static JSONObject remoteSetting = null;

	/**
	 * Android vibration patterns alternate off and on times in milliseconds, so this waits 35 ms
	 * and then vibrates 35 ms; the long pattern uses 200 ms for both.
	 */
	private static long[] short_virbate_pattern = {35L, 35L};
	private static long[] long_virbate_pattern = {200L, 200L};
	
	/**
	 * context is set first because the vibrator lookup, the window flag, fullScreen and
	 * getSignature all need it. The MainPlugin test stands apart from the LogPlugin/AdsPlugin
	 * else-if, so one plugin can be registered as main and also as log or ads, but a LogPlugin
	 * that is also an AdsPlugin is taken only as log. When several match, the last main or log
	 * plugin wins.
	 */
	public static void init(Context context, IGameMethod gameMethod, List<AndroidPlugin> plugins) {
		NativeManager.context = (Activity)context;
		NativeManager.gameMethod = gameMethod;
		NativeManager.vibrator = (Vibrator)NativeManager.context.getSystemService(Context.VIBRATOR_SERVICE);
		// The screen stays on from the start; keepScreenOn can clear this later.
		NativeManager.context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		for (int i = 0; i < plugins.size(); ++i) {
			AndroidPlugin plugin = plugins.get(i);
			if (plugin instanceof MainPlugin) {
				NativeManager.mainPlugin = (MainPlugin)plugin;
			}
			if (plugin instanceof LogPlugin) {
				logPlugin = (LogPlugin)plugin;
			} else if (plugin instanceof AdsPlugin) {
				adsPlugins.add((AdsPlugin)plugin);
			}
		}
		NativeManager.allPlugins = plugins;
		fullScreen(NativeManager.context);
		log("NativeManager.init " + (NativeManager.mainPlugin != null?NativeManager.mainPlugin.getName():"no main plugin")+", s:" + getSignature());
	}
	
	/**
	 * Asks the notch library for a handler for this device and, if there is one, lets the activity
	 * draw into the notch area; any exception is printed and ignored so init carries on.
	 */
	public static void fullScreen(Activity activity) {
		try {
			INotchScreen notchScreen = NotchScreenManager.getInstance().getNotchScreen();
			log("getNotchScreen:" + notchScreen);
			if (notchScreen != null) {
				notchScreen.setDisplayInNotch(activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The flag change is posted to the UI thread, so it takes effect later when called from
	 * another thread.
	 */
	public static void keepScreenOn(final boolean keep) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (keep) {
					context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				} else {
					context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			}
		});
	}
	
	public static void log(String msg) {
	    Log.i("jswrapper", msg);
    }
	
	/**
	 * Hands a result or event to the game through the callback given to init; the ad methods use
	 * names such as OnInitializeAdResult.
	 */
	public static void callGameMethod(String methodName, String data, boolean ret) {
		gameMethod.call(methodName, data, ret);
	}
	
	/**
	 * Without a main plugin the name falls back to an empty string and getPlatformType to -1.
	 */
	public static String getName() {
		if (mainPlugin != null) {
			return mainPlugin.getName();
		}
		return "";
	}
	
	public static int getPlatformType() {
		if (mainPlugin != null) {
			return mainPlugin.getPlatformType();
		}
		return -1;
	}
	
	public static void requestUserInfo() {
		if (mainPlugin != null) {
			mainPlugin.requestUserInfo();
		}
	}

	/**
	 * These helpers return def when the key is missing or its value can't be read as the wanted
	 * type, instead of throwing JSONException.
	 */
	public static String getJsonString(JSONObject obj, String name, String def) {
		try {
			return obj.getString(name);
		} catch (JSONException e) {
		}
		return def;
	}

	public static float getJsonFloat(JSONObject obj, String name, float def) {
		try {			
			return (float)obj.getDouble(name);
		} catch (JSONException e) {
		}
		return def;
	}

	public static boolean getJsonBool(JSONObject obj, String name, boolean def) {
		try {			
			return obj.getBoolean(name);
		} catch (JSONException e) {
		}
		return def;
	}
	
	/**
	 * The secret is stored and passed on but logged only as ***. mainPlugin is used directly here,
	 * so init must have registered a main plugin first.
	 */
	public static void onLoad(String appId, String appKey, String appSecret) {
		log(String.format("NativeManager.onLoad: appId: %s,  appKey: %s, appSecret:%s", appId, appKey, "***"));
		gameInfo.appId = appId;
		gameInfo.appKey = appKey;
		gameInfo.appSecret = appSecret;
		mainPlugin.onLoad(gameInfo);
	}
	
	/**
	 * Every gameInfo assignment sits inside the try, so if setting is not valid JSON the stack
	 * trace is printed, gameInfo keeps its earlier values (appId included), remoteSetting is left
	 * as it was, and mainPlugin.initialize still runs. Missing keys fall back to an empty string
	 * or false.
	 */
	public static void initialize(String appId, String appKey, String appSecret, String setting) {
		log(String.format("NativeManager.initialize: appId: %s,  appKey: %s, appSecret:%s", appId, appKey, "***"));
		try {
			JSONObject jobj = new JSONObject(setting);
			log(String.format("NativeManager.initialize: setting：%s", jobj.toString()));
			gameInfo.appId = appId;
			gameInfo.appKey = appKey;
			gameInfo.appSecret = appSecret;
			gameInfo.bundleId = getJsonString(jobj, "bundleId", "");
			gameInfo.gameName = getJsonString(jobj, "gameName", "");
			gameInfo.gameId = getJsonString(jobj, "gameId", "");
			gameInfo.userId = getJsonString(jobj, "userId", "");
			gameInfo.nickName = getJsonString(jobj, "nickName", "");
			gameInfo.isHorizontal = getJsonBool(jobj, "isHorizontal", false);
			// The flag is read from the key debug, not isDebug.
			gameInfo.isDebug = getJsonBool(jobj, "debug", false);
			remoteSetting = jobj;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		log(String.format("NativeManager.initialize: gameInfo：%s", gameInfo.toString()));
		mainPlugin.initialize(gameInfo);
	}
	
	public static void virbate(boolean shortVirbate) {
		if (vibrator != null) {
			// Repeat index -1 plays the pattern once without looping.
			vibrator.vibrate(shortVirbate ? short_virbate_pattern : long_virbate_pattern, -1);
		}
	}
	
	public static void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
	
	public static void login() {
		mainPlugin.login();
	}
	
	public static void logout() {
		mainPlugin.logout();
	}
	
	/**
	 * Gson maps the keys of productStr onto ProductInfo fields, and the result is kept in
	 * payProduct before the main plugin starts the purchase. A parse error or any exception thrown
	 * by pay is printed and swallowed, so the game gets no result from this method itself.
	 */
	public static void pay(boolean subs, String productStr) {
		try {
			log("pay " + productStr);
			Gson gson = new Gson();
			payProduct = gson.fromJson(productStr, ProductInfo.class);
			mainPlugin.pay(subs, payProduct);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static boolean showExitUI() {
		return mainPlugin.showExitUI();
	}
	
	public static void showMoreGame() {
		mainPlugin.showMoreGame();
	}
	
	public static void showAppReview() {
		mainPlugin.showAppReview();
	}
	
	/**
	 * Returns the first plugin whose name matches, otherwise the first registered ad plugin; for
	 * example, an unknown name with two plugins yields the first. With none registered it returns
	 * null, which every caller checks.
	 */
	private static AdsPlugin getAdsPlugin(String proxyName) {
		AdsPlugin selected = null;
		for(AdsPlugin plugin:adsPlugins) {
			if (plugin.getName().equals(proxyName)) {
				selected = plugin;
				break;
			}
		}
		if (selected == null && adsPlugins.size()>0) {
			selected = adsPlugins.get(0);
		}
		return selected;
	}
	
	/**
	 * otherConfigs is read into a map keyed by name, so a later entry with the same name replaces
	 * an earlier one, and a parse error keeps whatever entries were read before it. splashTimeout
	 * defaults to 3 when absent.
	 */
	public static void initializeAd(String data) {
		final Map<String, AdsConfig> configs = new HashMap<String, AdsConfig>();
		try {
			JSONObject settingJson = new JSONObject(data);
			JSONArray otherConfig = settingJson.getJSONArray("otherConfigs");
			
			for (int i=0;i<otherConfig.length();i++) {
				JSONObject cfg =(JSONObject) otherConfig.get(i);
				AdsConfig adsCfg = new AdsConfig();
				adsCfg.name = getJsonString(cfg, "name", "");
				adsCfg.appId = getJsonString(cfg, "appId", "");
				adsCfg.splashTitle = getJsonString(cfg, "splashTitle", "");
				adsCfg.splashDesc = getJsonString(cfg, "splashDesc", "");
				adsCfg.splashTimeout = getJsonFloat(cfg, "splashTimeout", 3f);
				configs.put(adsCfg.name, adsCfg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// OnInitializeAdResult is sent only after every ads plugin's onLoad callback has run. A
		// plugin with no matching config is skipped and counts as done.
		final int totalCnt = adsPlugins.size();
		if (totalCnt > 0) {
			// A one-element array lets the anonymous Runnable change the count. Example with three
			// plugins where one has no config: that one raises counter to 1 at once, and the
			// result is sent when the other two have called back and counter reaches 3.
			final int[] counter = {0};
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					final Runnable onLoaded = new Runnable() {
						@Override
						public void run() {
							counter[0] ++;
							if (counter[0] == totalCnt) {
								callGameMethod("OnInitializeAdResult", "", true);
							}
						}
					};
					for(AdsPlugin plugin:adsPlugins) {
						AdsConfig cfg = configs.get(plugin.getName());
						if (cfg == null) {
							log("无法找到广告配置：" + plugin.getName());
							onLoaded.run();
							continue;
						}
						
						plugin.onLoad(cfg, onLoaded);
					}
				}
			});
		}
		else {
			// With no ad plugins the game is told at once, on the calling thread.
			callGameMethod("OnInitializeAdResult", "", true);
		}
	}
	
	/**
	 * As in the other ad methods, the plugin is picked on the calling thread and the call itself
	 * is posted to the UI thread; a null plugin turns it into a no-op.
	 */
	public static void createBanner(String proxyName, final String adId, final float w, final float h) {
		final AdsPlugin plugin = getAdsPlugin(proxyName);
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (plugin != null) {
					plugin.createBanner(adId, w, h);
				}				
			}
		});
	}
	
	public static void showBanner(String proxyName, final boolean show) {
		final AdsPlugin plugin = getAdsPlugin(proxyName);
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (plugin != null) {
					plugin.showBanner(show);
				}
			}
		});
	}

	public static void loadRewardVideo(String proxyName, final String adId) {
		final AdsPlugin plugin = getAdsPlugin(proxyName);
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (plugin != null) {
					plugin.loadRewardVideo(adId);
				}
			}
		});
	}
	
	/**
	 * Here the null check comes before posting, so nothing is queued when there is no plugin.
	 */
	public static void showRewardVideo(String proxyName) {
		final AdsPlugin plugin = getAdsPlugin(proxyName);
		if (plugin != null) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					plugin.showRewardVideo();
				}
			});
		}
	}
	
	public static void loadScreenAd(String proxyName, final String adId) {
		final AdsPlugin plugin = getAdsPlugin(proxyName);
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (plugin != null) {
					plugin.loadScreenAd(adId);
				}
			}
		});
	}
	
	public static void showScreenAd(String proxyName) {
		final AdsPlugin plugin = getAdsPlugin(proxyName);
		if (plugin != null) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					plugin.showScreenAd();
				}
			});
		}
	}

	public static void showSplashAd(String proxyName, final String adId) {
		final AdsPlugin plugin = getAdsPlugin(proxyName);
		log("showSplashAd........" + proxyName + ", " + adId + ", " + plugin);
		if (plugin != null) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					plugin.showSplashAd(adId);
				}
			});
		} else {
			// With no ad plugin the splash result is reported right away, so a game awaiting it
			// still receives it.
			callGameMethod("OnShowSplashAdResult", "", true);
		}
	}

	public static void loadNativeAd(final String proxyName, final String adId) {
		final AdsPlugin plugin = getAdsPlugin(proxyName);
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (plugin != null) {
					plugin.loadNativeAd(adId);
				} else {
					// A missing plugin is logged only here, and it can occur only when no ad
					// plugins are registered, since getAdsPlugin otherwise falls back to the
					// first.
					log("Can't find adsplugin, name:" + proxyName);
				}
			}
		});
	}

	public static void reportNativeAdShow(String proxyName, final String adId) {
		final AdsPlugin plugin = getAdsPlugin(proxyName);
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (plugin != null) {
					plugin.reportNativeAdShow(adId);
				}
			}
		});
	}

	public static void reportNativeAdClick(String proxyName, final String adId) {
		final AdsPlugin plugin = getAdsPlugin(proxyName);
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (plugin != null) {
					plugin.reportNativeAdClick(adId);
				}
			}
		});
	}

	public static void showNativeAd(String proxyName, final boolean visible) {
		final AdsPlugin plugin = getAdsPlugin(proxyName);
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (plugin != null) {
					plugin.showNativeAd(visible);
				}
			}
		});
	}

	public static void setNativeAdSize(String proxyName, final float x, final float y, final float width, final float height) {
		final AdsPlugin plugin = getAdsPlugin(proxyName);
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (plugin != null) {
					plugin.setNativeAdSize(x, y, width, height);
				}
			}
		});
	}

	public static void setNativeAdCloseSize(String proxyName, final float x, final float y, final float width, final float height) {
		final AdsPlugin plugin = getAdsPlugin(proxyName);
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (plugin != null) {
					plugin.setNativeAdCloseSize(x, y, width, height);
				}
			}
		});
	}

	/**
	 * Sends the event to every plugin passed to init, main, log and ads alike; empty or invalid
	 * params arrive as a null object. allPlugins is null until init runs.
	 */
	public static void logEvent(String name, String params){
		JSONObject jsonObj = null;
		if (params != null && params.length() > 0) {
			try {
				jsonObj = new JSONObject(params);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		for (int i=0; i<allPlugins.size(); ++i) {
			allPlugins.get(i).onLogEvent(name, jsonObj);
		}
	}

	/**
	 * This method and the three below go only to the log plugin and need init to have found one.
	 */
	public static void loginThinkingData(String dId){
		logPlugin.login(dId);
	}

	/**
	 * Parses params the same way logEvent does, but only the log plugin receives the event.
	 */
	public static void logThinkingData(String type, String params){
		JSONObject jsonObj = null;
		if (params != null && params.length() > 0) {
			try {
				jsonObj = new JSONObject(params);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		logPlugin.onLogEvent(type, jsonObj);
	}

	/**
	 * Empty or invalid params reach the log plugin as null, here and in userAddThinkingData.
	 */
	public static void userSetThinkingData(String params) {
		JSONObject jsonObj = null;
		if (params != null && params.length() > 0) {
			try {
				jsonObj = new JSONObject(params);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		logPlugin.userSet(jsonObj);
	}

	public static void userAddThinkingData(String params){
		JSONObject jsonObj = null;
		if (params != null && params.length() > 0) {
			try {
				jsonObj = new JSONObject(params);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		logPlugin.userAdd(jsonObj);
	}
	
	/**
	 * Reads this app's manifest meta-data. Any failure, including an app with no meta-data bundle,
	 * gives false, and Bundle.getBoolean also gives false for a missing key.
	 */
	public static boolean getBool(String key) {
		try{
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return appInfo.metaData.getBoolean(key);
		}catch(Exception e){
			e.printStackTrace();
			return  false;
		}
	}
	
	/**
	 * Returns 0 for a missing key or any failure.
	 */
	public static int getInt(String key) {
		try{
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return appInfo.metaData.getInt(key);
		}catch(Exception e){
			e.printStackTrace();
			return  0;
		}
	}
	
	public static String getString(String key) {
		return getString(key, context);
	}
	
	/**
	 * Uses get and toString, so non-string meta-data such as a number comes back as its text; a
	 * missing key or any failure gives an empty string.
	 */
	public static String getString(String key, Context ctx) {
		try{
			ApplicationInfo appInfo = ctx.getPackageManager()
					.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			Object obj = appInfo.metaData.get(key);
			return obj != null ? obj.toString(): "";
		}catch(Exception e){
			e.printStackTrace();
			return  "";
		}
	}
	
	/**
	 * Hashes the UTF-8 bytes and writes each digest byte as two lowercase hex digits. Padding is
	 * needed because toHexString drops the leading zero: byte 0x0A gives "a" and is padded to
	 * "0a", so the result is always 32 characters.
	 */
	public static String md5(String toCheck) {
        try {
            byte[] bytesOfStr = toCheck.getBytes("UTF-8");

            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] md5sum = md.digest(bytesOfStr);

            StringBuilder sb = new StringBuilder(2 * md5sum.length);
            for (byte b : md5sum) {
                // Masking removes sign extension, so negative bytes become 128 to 255.
                int i = (b & 0xFF);
                if (i < 0x10)
                    sb.append('0');

                sb.append(Integer.toHexString(i));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
	}
	
	/**
	 * Returns the MD5 of the first signing certificate's text form, or an empty string if the
	 * package lookup fails; init logs this value.
	 */
	public static String getSignature() {
		PackageManager pm = context.getPackageManager();
		String signatureMd5 = "";
		try {
		    PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
		    Signature[] signatures = packageInfo.signatures;
		    
		    signatureMd5 = md5(signatures[0].toCharsString());
		} catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		}
		return signatureMd5;
	}
	
	public static String GetLocalStorage(String key, String defVal) {
		// Reads the activity's own preferences file, the same one SetLocalStorage writes, and
		// returns defVal for an absent key.
		SharedPreferences mPerferences = context.getPreferences(Context.MODE_PRIVATE);
		return mPerferences.getString(key, defVal);
	}
	
	public static void SetLocalStorage(String key, String value) {
		SharedPreferences mPerferences = context.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPerferences.edit();
		editor.putString(key, value);
		// commit writes synchronously, so the value is stored when this returns, at the cost of
		// blocking the calling thread.
		editor.commit();
	}
	
	public static String GetClipboard(String key) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (cm == null)
			return "";
		
		ClipData clipData = cm.getPrimaryClip();
	    if (clipData == null || clipData.getItemCount() <=0) 
	    	return "";

	    // Only the first item of the clip is read.
	    ClipData.Item item = clipData.getItemAt(0);
	    // non-text clips (e.g. URIs) have no text
	    CharSequence text = item.getText();
	    if (text == null)
	    	return "";

	    return text.toString();
	}
	
	public static void SetClipboard(String data) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (cm == null)
			return;
		
		// Replaces the current clip with plain text under the label "text".
		cm.setPrimaryClip(ClipData.newPlainText("text", data));
	}
	
	/**
	 * Maps the system language to the game's codes: zh with country CN gives zh, zh with any other
	 * country gives tc, en gives en, ja gives jp, ko gives kr, and anything else, such as fr,
	 * falls back to zh.
	 */
	public static String getLanguage() {
		String result = "";
		String chinaCountry = "cn";
		String taiwanCountry = "tc";
		String englishCountry = "en";
		String japanCountry = "jp";
		String koreanCountry = "kr";
		String defaultCountry = "zh";
		Locale locale;
		// From Android N the configuration holds a locale list whose first entry is the primary
		// one; older versions expose a single locale.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			locale = context.getResources().getConfiguration().getLocales().get(0);
		else
			locale = context.getResources().getConfiguration().locale;
		String lang = locale.getLanguage();
		log("系统语言:" + lang + ", " + locale.getCountry());
		
		String zhLang = "zh";
		String enLang = "en";
		String jaLang = "ja";
		String koLang = "ko";
		
		if (lang.equals(zhLang)) {
			if (locale.getCountry().toLowerCase().equals(chinaCountry)) {
				result = zhLang;
			} else {
				result = taiwanCountry;
			}
		} else if (lang.equals(enLang)) {
			result = englishCountry;
		} else if (lang.equals(jaLang)) {
			result = japanCountry;
		} else if (lang.equals(koLang)) {
			result = koreanCountry;
		} else {
			result = defaultCountry; 
		}
		return result;
	}
	/**
	 * Builds a new OkHttpClient for each call and enqueues the request, so this returns at once;
	 * both outcomes reach callback on the game thread through gameMethod.runOnGameThread.
	 */
	public static <T> void HttpPost(final String url, String data, final Class<T> classOfT, final OnHttpCallback<T> callback) {
		log("NativeManager.HttpPost " + url + data);
		MediaType JSON = MediaType.parse("application/json; charset=utf-8");
		OkHttpClient client = new OkHttpClient();
		RequestBody body = RequestBody.create(JSON, data);
		Request request = new Request.Builder()
			.url(url)
			.post(body)
			.build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				// Only transport failures such as network errors come here; HTTP error statuses go
				// to onResponse.
				log("NativeManager.HttpPost.onFailure " + e);
				gameMethod.runOnGameThread(new Runnable() {
					@Override
					public void run() {
						callback.onFailure(e.getMessage());
					}
				});
			}
			
			@Override
			public void onResponse(Call call, final Response response) {
				// Any status code lands here. An empty body or a Gson failure leaves the object
				// null, and msg is the HTTP reason phrase from response.message().
				T t = null;
				try {
					String s = response.body().string();
					log("NativeManager.HttpPost.onResponse " + s);
					if (s.length()>0) {
						t = new Gson().fromJson(s, classOfT);
					}
				} catch (final Exception e) {
					e.printStackTrace();
				}
				// Copied into a final local so the game-thread Runnable can capture it.
				final T obj = t;
				gameMethod.runOnGameThread(new Runnable() {
					@Override
					public void run() {
						callback.onResponse(response.message(), obj);
					}
				});
			}
		});
	}
	
}
