/*
 * Sends HTTP requests through one OkHttp client and, in requestHttp, retries them until the
 * request's result callback reports it is done or the attempt limit is reached. requestHttp wraps
 * the BaseRequest in a Callback whose two branches share the same rule. The attempt counter lives
 * on the BaseRequest. Each retry sleeps on a fresh thread and then goes back through request with
 * the same Callback, so the counting continues across attempts.
 */
package com.zalbevia.android.framework.network.httpclient;

import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.service.FrameworkService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BaseHttpFrameworkServiceImp implements FrameworkService {
    private OkHttpClient mOkHttpClient;
    private String TAG = BaseHttpFrameworkServiceImp.class.getSimpleName();
    private final int FIRST_TIME = 1;

    public BaseHttpFrameworkServiceImp() {
        // Connect and read time out after 30 seconds; a write timeout of 0 means OkHttp applies no
        // write timeout.
        mOkHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(0, TimeUnit.SECONDS)
                .build();
    }

    public BaseHttpFrameworkServiceImp(OkHttpClient mOkHttpClient) {
        this.mOkHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(0, TimeUnit.SECONDS)
                .build();
        this.mOkHttpClient = mOkHttpClient;
    }

    /**
     * Builds the OkHttp Request from the BaseRequest and enqueues it asynchronously, so the
     * callback runs later on an OkHttp thread. The returned Call lets the caller cancel it.
     */
    public Call request(BaseRequest request, Callback callback) {
        Request okHttpRequest = request.getOKHttpRequest();
        Call call = mOkHttpClient.newCall(okHttpRequest);
        call.enqueue(callback);
        return call;
    }

    public void requestHttp(final BaseRequest baseRequest) {

        Callback myCallback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                int i = baseRequest.getTotalRequestTime();
                int MaxRequestTime = baseRequest.getMaxRequestTime();
                long delayTime = baseRequest.getDelayTime();

                // Example with maxRequestTime 3: attempts run with counts 1, 2 and 3, and only the
                // third is marked last.
                boolean isLastTime = i >= MaxRequestTime;

                // Stopping resets the counter to 0, so the same BaseRequest can start a new
                // sequence; this happens whether the callback returned true or the attempts ran
                // out.
                if (baseRequest.onFailure(call, e, isLastTime) || isLastTime) {
                    baseRequest.clearTotalRequestTime();
                } else {
                    baseRequest.addTotalRequestTime(FIRST_TIME);
                    // Passing this reuses the same anonymous Callback, so the next attempt's
                    // result goes through this same counting.
                    delayRequest(baseRequest, this, delayTime);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                int i = baseRequest.getTotalRequestTime();
                int MaxRequestTime = baseRequest.getMaxRequestTime();
                long delayTime = baseRequest.getDelayTime();

                boolean isLastTime = i >= MaxRequestTime;

                if (baseRequest.onResponse(call, response, isLastTime) || isLastTime) {
                    baseRequest.clearTotalRequestTime();
                } else {
                    baseRequest.addTotalRequestTime(FIRST_TIME);
                    delayRequest(baseRequest, this, delayTime);
                }
            }

        };
        // The first attempt is counted before it is sent, so the counter equals the number of
        // attempts made so far.
        baseRequest.addTotalRequestTime(FIRST_TIME);
        request(baseRequest, myCallback);
    }

    /**
     * The sleep runs on its own thread so the OkHttp callback thread returns at once instead of
     * waiting for the delay.
     */
    private void delayRequest(final BaseRequest baseRequest, final Callback callback, final long delay) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(delay);
                    request(baseRequest, callback);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interruption is reported as a failure with a null Call and goes through
                    // the same retry counting, so callbacks may receive a null Call.
                    callback.onFailure(null, new IOException("InterruptedException"));
                }
            }
        }).start();
    }
}
