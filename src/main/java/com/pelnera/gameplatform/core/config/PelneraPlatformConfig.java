/*
 * Holds the platform's server settings as a lazily created singleton config. On first access it
 * makes sure a ConfigFrameworkService is registered and hands it the new instance through
 * initConfig. Setters can override any value afterwards. The login-verify, create-order and
 * pay-callback getters join a domain with a path, while the tracking and secret-key getters return
 * their stored values unchanged.
 */
package com.pelnera.gameplatform.core.config;

import com.zalbevia.android.framework.annotation.ConfigFromResources;
import com.zalbevia.android.framework.cofig.Config;
import com.zalbevia.android.framework.cofig.ConfigFrameworkService;
import com.zalbevia.android.framework.service.FrameworkService;
import com.zalbevia.android.framework.service.FrameworkServiceManage;
import com.zalbevia.android.framework.service.ServiceManage;

public class PelneraPlatformConfig extends Config {
	public static String TAG = "PelneraPlatformConfig";
	private static PelneraPlatformConfig mPelneraPlatformConfig;

	/**
	 * These fields are marked for filling from resources and start as empty strings until
	 * initConfig or a setter sets them.
	 */
	@ConfigFromResources
	private String COM_PELNERA_PLATFORM_HTTP_PASSPORT_DOMAIN = "";
	@ConfigFromResources
	private String COM_PELNERA_PLATFORM_HTTP_PAY_DOMAIN = "";
	@ConfigFromResources
	private String COM_PELNERA_PLATFORM_HTTP_LOGIN_VERFY = "";
	@ConfigFromResources
	private String COM_PELNERA_PLATFORM_HTTP_PAY_CREATE_ORDER = "";
	@ConfigFromResources
	private String COM_PELNERA_PLATFORM_HTTP_PAY_CALL_BACK = "";
	@ConfigFromResources
	private String COM_PELNERA_UC_HTTP_TRACKING_DATA = "";
	@ConfigFromResources
	private String COM_PELNERA_UC_DATA_CENTER_SECRET_KEY = "";

	@Override
	public void init() {

	}

	@Override
	public void afterInit() {

	}

	public static PelneraPlatformConfig getInstance() {
		// The instance is stored before initConfig runs, so a call back into getInstance during
		// initialization receives this same object instead of creating a second one.
		if (mPelneraPlatformConfig == null) {

			mPelneraPlatformConfig = new PelneraPlatformConfig();
			ConfigFrameworkService configFrameworkService = (ConfigFrameworkService) FrameworkServiceManage.getService(ConfigFrameworkService.class);
			// If no config service is registered yet, one is registered and then fetched again, so
			// initConfig always has a service to call.
			if (configFrameworkService == null) {
				FrameworkServiceManage.addService(ConfigFrameworkService.class.getName(), new ServiceManage.ServiceManageRegister() {

					@Override
					public FrameworkService register() {
						return new ConfigFrameworkService();
					}
				});
				configFrameworkService = (ConfigFrameworkService) FrameworkServiceManage.getService(ConfigFrameworkService.class);
			}
			configFrameworkService.initConfig(mPelneraPlatformConfig);
		}
		return mPelneraPlatformConfig;
	}

	public void setHttpPassportDOMAINUrl(String url) {
		COM_PELNERA_PLATFORM_HTTP_PASSPORT_DOMAIN = url;
	}

	public String getHttpPassportDOMAINUr() {
		return COM_PELNERA_PLATFORM_HTTP_PASSPORT_DOMAIN;
	}

	public void setHttpPayDOMAINUrl(String url) {
		COM_PELNERA_PLATFORM_HTTP_PAY_DOMAIN = url;
	}

	public String getHttpPayDOMAINUr() {
		return COM_PELNERA_PLATFORM_HTTP_PAY_DOMAIN;
	}

	public void setCOM_PELNERA_PLATFORM_HTTP_LOGIN_VERFY(String url) {
		COM_PELNERA_PLATFORM_HTTP_LOGIN_VERFY = url;
	}

	public void setCOM_PELNERA_PLATFORM_HTTP_PAY_CREATE_ORDER(String url) {
		COM_PELNERA_PLATFORM_HTTP_PAY_CREATE_ORDER = url;
	}

	public void setCOM_PELNERA_PLATFORM_HTTP_PAY_CALL_BACK(String url) {
		COM_PELNERA_PLATFORM_HTTP_PAY_CALL_BACK = url;
	}

	public void setCOM_PELNERA_UC_HTTP_TRACKING_DATA(String url) {
		COM_PELNERA_UC_HTTP_TRACKING_DATA = url;
	}

	public void setCOM_PELNERA_UC_DATA_CENTER_SECRET_KEY(String value) {
		COM_PELNERA_UC_DATA_CENTER_SECRET_KEY = value;
	}

	/**
	 * Plain concatenation with no separator added, so domain "D/" and function "login" give
	 * "D/login", while "D" and "login" give "Dlogin".
	 */
	public String getHttpPassportUrl(String function) {
		return getHttpPassportDOMAINUr() + function;
	}

	public String getHttpPayUrl(String function) {
		return getHttpPayDOMAINUr() + function;
	}

	/**
	 * Returns the full URL, passport domain plus path, while the setter takes only the path.
	 */
	public String getCOM_PELNERA_PLATFORM_HTTP_LOGIN_VERFY() {
		return getHttpPassportUrl(COM_PELNERA_PLATFORM_HTTP_LOGIN_VERFY);
	}

	public String getCOM_PELNERA_PLATFORM_HTTP_PAY_CREATE_ORDER() {
		return getHttpPayUrl(COM_PELNERA_PLATFORM_HTTP_PAY_CREATE_ORDER);
	}

	public String getCOM_PELNERA_PLATFORM_HTTP_PAY_CALL_BACK() {
		return getHttpPayUrl(COM_PELNERA_PLATFORM_HTTP_PAY_CALL_BACK);
	}

	/**
	 * Unlike the URL getters above, no domain is prepended here.
	 */
	public String getCOM_PELNERA_UC_HTTP_TRACKING_DATA() {
		return COM_PELNERA_UC_HTTP_TRACKING_DATA;
	}

	public String getCOM_PELNERA_UC_DATA_CENTER_SECRET_KEY() {
		return COM_PELNERA_UC_DATA_CENTER_SECRET_KEY;
	}
}
