/*
 * Application subclass whose onCreate only runs the framework default.
 */
package com.pelnera.gameplatform.channel;

import android.app.Application;

public class PelneraGameApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
