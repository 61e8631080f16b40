/*
 * Shared static helpers for the platform: toasts and URL intents, MD5 hex digests for passwords
 * and request signing, Gson serialization that keeps null fields, a cached device MAC address,
 * manifest meta-data lookup, timestamps and cached asset fonts. The MAC address and the font cache
 * are static state shared by every caller. initMACAddress must run before getMACAddress returns a
 * real value. When serializing a HashMap, the helpers add the channel ids from the platform API
 * singleton.
 */
package com.pelnera.gameplatform.core.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalbevia.android.framework.tools.Logger;
import com.pelnera.common.tool.MacUtil;
import com.pelnera.gameplatform.api.PelneraGamePlatformApi;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

@SuppressWarnings("unused")
public class SUtils {

	private static String TAG = SUtils.class.getSimpleName();

	private static HashMap<String, Typeface> mFonts = new HashMap<>();

	public static final void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static final void openWebView(Context context, String url) {
	}

	public static final void openURL(Context context, String url) {

		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		context.startActivity(intent);
	}

	/**
	 * Produces 32 lowercase hex characters, padding each byte below 0x10 with a leading zero, so
	 * byte 0x0a gives "0a" and not "a". Text is encoded with the platform default charset, and if
	 * hashing throws, the input comes back unchanged.
	 */
	public static final String getMD5(String pwd) {

		String s = pwd;
		try {
			byte[] strTemp = s.getBytes();

			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.reset();
			mdTemp.update(strTemp);
			byte[] md = mdTemp.digest();
			StringBuffer str = new StringBuffer();
			for (int i = 0; i < md.length; i++) {
				if ((md[i] & 0xff) < 0x10) {
					str.append("0");
				}
				str.append(Long.toString(md[i] & 0xff, 16));
			}
			s = str.toString();

		} catch (Exception e) {

		}
		return s;
	}

	public static String convertToJsonString(Object message) {
		// A HashMap is modified in place: game_channel_id and channel_id are written into the
		// caller's map, overwriting any existing entries with those keys, before it is serialized.
		if (message instanceof HashMap)
			return convertToJsonHashmapString((HashMap<String, Object>) message);
		else {
			Gson gson = new GsonBuilder().serializeNulls().create();
			gson.serializeNulls();
			return gson.toJson(message);
		}
	}

	private static String convertToJsonHashmapString(HashMap<String, Object> hashMap) {
		hashMap.put("game_channel_id", PelneraGamePlatformApi.getInstance().game_channel_id);
		hashMap.put("channel_id", PelneraGamePlatformApi.getInstance().platform_channel_id);
		return convertToJsonStringWithOut(hashMap);
	}

	/**
	 * Serializes the object as is, with null fields kept and no channel ids added.
	 */
	public static String convertToJsonStringWithOut(Object message) {

		Gson gson = new GsonBuilder().serializeNulls().create();
		gson.serializeNulls();
		return gson.toJson(message);
	}

	//获取mac地址
	private static String mMacAddress = "02:00:00:00:00:00";

	/**
	 * Chooses the MacUtil method by API level: 23 up to 23 uses getMacAddress, 24 and above uses
	 * getMachineHardwareAddress, and below 23 uses getMacAddress0.
	 */
	public static void initMACAddress(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < 24) {
			// 当前设备 Android 6.0 及以上 7.0以下
			mMacAddress = MacUtil.getMacAddress(context);
			Logger.debug("getMacAddress6.0及以上、7.0以下 " + mMacAddress);
		} else if (Build.VERSION.SDK_INT >= 24) {
			// 当前设备为 Android 7.0 及以上
			mMacAddress = MacUtil.getMachineHardwareAddress();
			Logger.debug("getMacAddress7.0及以上 " + mMacAddress);
		} else {
			// 当前设备为 Android 6.0 以下
			mMacAddress = MacUtil.getMacAddress0(context);
			Logger.debug("getMacAddress6.0以下 :" + mMacAddress);
		}
	}


	/**
	 * Returns the initial placeholder until initMACAddress has run.
	 */
	public static String getMACAddress() {
		return mMacAddress;
	}

	/**
	 * Returns "" if the package lookup fails or there is no meta-data, and null if the key is absent
	 * or not a string.
	 */
	public static String getMataData(Activity activity, String channelName) {

		String android_channel = "";
		try {
			ApplicationInfo appInfo = activity.getPackageManager()
					.getApplicationInfo(activity.getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo.metaData != null)
				android_channel = appInfo.metaData.getString(channelName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return android_channel;
	}


	public static String getCurrentTimeStamp() {
		// Whole seconds, truncated, so 12345 ms gives "12".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/**
	 * A null or empty input gives "" without hashing; otherwise the output uses the same
	 * 32-character lowercase hex form as getMD5.
	 */
	public static String getRequestMD5Sign(String data) {
		if (isNullOrEmpty(data)) {
			return "";
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes());
			String md5Result = "";
			for (byte b : digest) {
				String str = Integer.toHexString(b & 0xFF);
				if (str.length() == 1) {
					str = "0" + str;
				}
				md5Result += str;
			}
			return md5Result;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}

	public static Typeface getFont(Context context, String fontName) {
		// Successful loads are cached by name, but failed loads are not, so a bad name is retried
		// on every call.
		if (mFonts.containsKey(fontName))
			return mFonts.get(fontName);
		if (context != null && fontName != null && !fontName.isEmpty()) {
			try {
				// Fonts are looked up under the assets "fonts" folder, so "a.ttf" loads
				// "fonts/a.ttf".
				String font = String.format("%s/%s", "fonts", fontName);
				Typeface typeface = Typeface.createFromAsset(context.getAssets(), font);
				mFonts.put(fontName, typeface);
				return typeface;
			} catch (Exception e) {
				return null;
			}
		} else return null;
	}

	public static String text2html(String text) {
		if (text == null)
			return "";
		// Only newlines are converted; other HTML characters pass through unescaped, so "a\nb"
		// becomes "a<br>b".
		return text.replace("\n", "<br>");
	}

}
