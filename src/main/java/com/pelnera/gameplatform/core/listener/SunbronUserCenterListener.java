/*
 * Contract for a user-center integration driven by its host: it receives Application and Activity
 * lifecycle events, configuration changes, new intents, activity results and back presses, and is
 * asked to log in for a channel, report role info, switch account, pay with a PayInfoModel, show
 * or hide the toolbar, and open or close the user center.
 */
package com.pelnera.gameplatform.core.listener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.pelnera.gameplatform.core.module.PayInfoModel;

public interface SunbronUserCenterListener {
	public void attachBaseContextAppication(Context context);

	/**
	 * The channel openid comes first and the platform openid second.
	 */
	public void afterSDKLogin(String channel_openid, String openid);

	public void onCreate(Activity activity);

	public void onConfigurationChanged(Configuration newConfig);

	public void onNewIntent(Intent intent);

	public void onStart(Activity activity);

	public void onResume(Activity activity);

	public void onPause(Activity activity);

	public void onStop(Activity activity);

	public void onRestart(Activity activity);

	public void onDestroy(Activity activity);

	public void onActivityResult(int requestCode, int resultCode, Intent data);

	public void onBackPressed();

	public void onCreateApplication(Application application);

	public boolean doLogin(String channel);

	public void submitRoleInfo(String func);

	public boolean doSwitchAccount();

	public boolean doPay(PayInfoModel payInfoModel);

	public boolean showToolBar();

	public boolean hideToolBar();

	public boolean open_user_center();

	public boolean close();
}
