/*
 * Builds OkHttp requests whose POST body is a JSON string. It sets the JSON media type at
 * construction and chooses GET or POST from the inherited request type. Every request it builds
 * carries a "v" header holding the shared version number.
 */
package com.zalbevia.android.framework.network.httprequest;

import com.zalbevia.android.framework.tools.Logger;

import okhttp3.Request;
import okhttp3.RequestBody;

public class JsonBodyRequest extends BaseRequest {

    private String TAG = JsonBodyRequest.class.getSimpleName();
    private String mJsonData = "";

    /**
     * This is a public static value, so changing it alters the "v" header of every JsonBodyRequest
     * built afterwards.
     */
    public static int HEADVERSION = 2;

    public JsonBodyRequest() {
        super.setMediaType(JSON_MEDIA_TYPE);
    }

    private String getJsonData() {
        return mJsonData;
    }

    public void setJsonData(String jsonData) {
        this.mJsonData = jsonData;
    }

    /**
     * The body always comes from the stored JSON string, so the overloads that take an external
     * RequestBody are rejected.
     */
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

    @Override
    public Request getOKHttpRequest() {
        switch (getRequestType()) {
            case GET:
                return getOKHttpGetRequest();
            case POST:
                return getOKHttpPostRequest();
            // RequestType has only GET and POST, so this branch returns null only if another
            // constant is added.
            default:
                Logger.error(TAG, "无法处理的网络请求:" + getRequestType().toString());
                return null;
        }
    }

    @Override
    public Request getOKHttpPostRequest() {
        Logger.debug(TAG, "Post:");
        Logger.debug(TAG, "getRequestUrl():" + getRequestUrl());
        Logger.debug(TAG, "getJsonData():" + getJsonData());
        // The body pairs the stored JSON string with the media type set in the constructor.
        RequestBody body = RequestBody.create(getMediaType(), getJsonData());
        return new Request.Builder()
                .url(getRequestUrl())
                .addHeader("v", "" + HEADVERSION)
                .post(body)
                .build();
    }

    @Override
    public Request getOKHttpGetRequest() {
        Logger.debug(TAG, "Get:");
        Logger.debug(TAG, "getRequestUrl():" + getRequestUrl());
        Logger.debug(TAG, "getJsonData():" + getJsonData());
        return new Request.Builder()
                .url(getRequestUrl())
                .addHeader("v", "" + HEADVERSION)
                .build();
    }
}
