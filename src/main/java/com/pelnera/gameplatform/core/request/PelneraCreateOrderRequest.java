/*
 * JSON-body POST request whose URL is the create-order address, read from the
 * PelneraPlatformConfig singleton when the request is built.
 */
package com.pelnera.gameplatform.core.request;

import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.gameplatform.core.config.PelneraPlatformConfig;

public class    PelneraCreateOrderRequest extends JsonBodyRequest {

	public PelneraCreateOrderRequest (){
		this.setRequestType(BaseRequest.RequestType.POST);
		this.setRequestUrl(PelneraPlatformConfig.getInstance().getCOM_PELNERA_PLATFORM_HTTP_PAY_CREATE_ORDER());
	}


}
