/*
 * GET-only request to a caller-given URL: getOKHttpRequest delegates to the GET builder, which
 * logs the URL and media type and builds an OkHttp request from that URL alone, while the POST
 * builder and every variant taking a RequestBody throw UnsupportedOperationException.
 */
package com.pelnera.gameplatform.core.request;

import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.tools.Logger;

import okhttp3.Request;
import okhttp3.RequestBody;

public class TrackingDataRequest extends BaseRequest {

	private String TAG = "TrackingDataRequest";

	public TrackingDataRequest(String url){
		setRequestUrl(url);
		setRequestType(BaseRequest.RequestType.GET);
	}

	@Override
	public Request getOKHttpRequest() {
		return getOKHttpGetRequest();
	}

	@Override
	public Request getOKHttpPostRequest() {
		throw new UnsupportedOperationException("Unsupported post request");
	}

	@Override
	public Request getOKHttpGetRequest() {
		Logger.debug(TAG, "Get:");
		Logger.debug(TAG, "getRequestUrl():" + getRequestUrl());
		Logger.debug(TAG, "getMediaType():" + getMediaType().toString());

		// No headers or body are added, so any query data must already be in the URL.
		return new Request.Builder()
				.url(getRequestUrl())
				.build();
	}

	@Override
	public Request getOKHttpRequest(RequestBody requestBody) {
		throw new UnsupportedOperationException("Unsupported");
	}

	@Override
	public Request getOKHttpPostRequest(RequestBody requestBody) {
		throw new UnsupportedOperationException("Unsupported");
	}

	@Override
	public Request getOKHttpGetRequest(RequestBody requestBody) {
		throw new UnsupportedOperationException("Unsupported");
	}
}
