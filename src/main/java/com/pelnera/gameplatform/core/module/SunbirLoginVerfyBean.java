/*
 * Login-verification result; its own code and msg are kept apart from the inherited error code.
 */
package com.pelnera.gameplatform.core.module;

public class SunbirLoginVerfyBean extends BaseResultBean {

	public String open_id, channel_openid, token;
	public String extend = "";
	public String msg = "";
	public int code = 0;

	public SunbirLoginVerfyBean(String errorCode) {
		super(errorCode);
	}
}
