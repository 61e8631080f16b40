/*
 * Holds what one HTTP request needs: URL, method, media type, retry settings and an optional
 * result callback. Subclasses turn these fields into an OkHttp Request. The HTTP client service
 * reads and updates the attempt counter and calls onFailure or onResponse for each attempt.
 */
package com.zalbevia.android.framework.network.httprequest;

import com.zalbevia.android.framework.network.callback.BaseRequestResultCallBack;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class BaseRequest {

    public static final String JSON_MEDIA_TYPE = "application/json; charset=utf-8";
    public static final String WWW_FORM_MEDIA_TYPE = "application/x-www-form-urlencoded; charset=utf-8";

    private String TAG = BaseRequest.class.getSimpleName();
    private String mRequestUrl = "";
    private RequestType mRequestType = RequestType.GET;
    /**
     * Defaults to a form-encoded body type; subclasses can switch it through setMediaType.
     */
    private MediaType mMediaType = MediaType.parse(WWW_FORM_MEDIA_TYPE);

    private BaseRequestResultCallBack mBaseRequestResultCallBack;

    /**
     * Counts attempts in the current retry sequence. The client sets it and resets it to 0 when
     * the sequence ends.
     */
    private int totalRequestTime = 0;
    /**
     * Total attempts allowed, including the first. The default of 1 means one attempt and no
     * retry.
     */
    private int maxRequestTime = 1;
    /**
     * Pause between attempts in milliseconds, handed to Thread.sleep by the client.
     */
    private long delayTime = 0;

    public enum RequestType {
        GET, POST
    }

    protected BaseRequest() {

    }

    public int getTotalRequestTime() {
        return totalRequestTime;
    }

    public void clearTotalRequestTime() {
        this.totalRequestTime = 0;
    }

    public int getMaxRequestTime() {
        return maxRequestTime;
    }

    public void addTotalRequestTime(int t) {
        this.totalRequestTime += t;
    }

    public long getDelayTime() {
        return delayTime;
    }

    /**
     * Any value of 1 or less gives a single attempt, because the first attempt already has a count
     * of 1 and 1 >= max.
     */
    public void setMaxRequestTime(int maxRequestTime) {
        this.maxRequestTime = maxRequestTime;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public void setBaseRequestResultCallBack(BaseRequestResultCallBack baseRequestResultCallBack) {
        this.mBaseRequestResultCallBack = baseRequestResultCallBack;
    }

    protected RequestType getRequestType() {
        return mRequestType;
    }

    public void setRequestType(RequestType requestType) {
        this.mRequestType = requestType;
    }

    protected String getRequestUrl() {
        return mRequestUrl;
    }

    public void setRequestUrl(String url) {
        this.mRequestUrl = url;
    }

    public MediaType getMediaType() {
        return mMediaType;
    }

    protected void setMediaType(String mediaType) {
        this.mMediaType = MediaType.parse(mediaType);
    }

    /**
     * The client calls only this no-argument form; implementations choose the method from
     * getRequestType.
     */
    public abstract Request getOKHttpRequest();

    public abstract Request getOKHttpRequest(RequestBody requestBody);

    public abstract Request getOKHttpPostRequest();

    public abstract Request getOKHttpPostRequest(RequestBody requestBody);

    public abstract Request getOKHttpGetRequest();

    public abstract Request getOKHttpGetRequest(RequestBody requestBody);

    /**
     * Returning true tells the client to stop retrying. With no callback set, it returns true, so
     * a failed attempt is never retried.
     */
    public boolean onFailure(Call call, IOException e, boolean isLastTime) {
        return mBaseRequestResultCallBack == null || mBaseRequestResultCallBack.onFailure(call, e, isLastTime);
    }

    /**
     * The same rule applies to responses: a callback returning false asks for another attempt even
     * after a response arrives, including a successful one.
     */
    public boolean onResponse(Call call, Response response, boolean isLastTime) {
        return mBaseRequestResultCallBack == null || mBaseRequestResultCallBack.onResponse(call, response, isLastTime);
    }
}
