/*
 * Has one method per OkHttp outcome, failure or response, and each is also told whether errors
 * should be shown.
 */
package com.zalbevia.android.framework.network.callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Answers of a BaseRequest. Returning true stops its retries.
 */
public interface BaseRequestResultCallBack {
    boolean onFailure(Call call, IOException e, boolean showError);

    boolean onResponse(Call call, Response response, boolean showError);
}
