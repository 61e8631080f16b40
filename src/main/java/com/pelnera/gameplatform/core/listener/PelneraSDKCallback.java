/*
 * Callbacks to the game for logout, login results with token data, and payment outcomes.
 */
package com.pelnera.gameplatform.core.listener;

public interface PelneraSDKCallback {
	public void onLogout();

	public void onLogin(int result, String msg, String openid, String accessToken, String extenVal);

	public void onPay(int code, String msg, double amount, String orderid);
}
