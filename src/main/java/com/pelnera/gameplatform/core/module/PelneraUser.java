/*
 * Login result entity whose two map methods each return a new map with the same five entries, with
 * result as text (0 becomes "0"); channel_openid is kept on the object but is in neither map.
 */
package com.pelnera.gameplatform.core.module;

import java.util.HashMap;

public final class PelneraUser extends SEntityBase {
	@Override
	public HashMap<String, String> getPropertys() {
		HashMap<String, String> propertys = new HashMap<String, String>();

		propertys.put("result", result + "");
		propertys.put("msg", msg);
		propertys.put("openid",openid);
		propertys.put("accessToken", accessToken);
		propertys.put("extenVal", extenVal);

		return propertys;
	}

	public HashMap<String, String> getLoginMsg(){
		HashMap<String, String> msg = new HashMap<>();
		msg.put("result", result + "");
		msg.put("msg", this.msg);
		msg.put("openid", openid);
		msg.put("accessToken", accessToken);
		msg.put("extenVal", extenVal);
		return msg;
	}
	public int result;
	public String msg;
	public String openid,accessToken,extenVal,channel_openid;
}
