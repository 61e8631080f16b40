/*
 * Order-creation result that adds a platform order id and a signature, both "" until filled.
 */
package com.pelnera.gameplatform.core.module;

public class SunbirCreateOrderBean extends BaseResultBean {

	public String payplat_order_id = "";
	public String order_sign = "";

	public SunbirCreateOrderBean(String errorCode) {
		super(errorCode);
	}
}
