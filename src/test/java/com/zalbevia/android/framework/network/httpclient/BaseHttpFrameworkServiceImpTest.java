/*
 * Checks how requestHttp retries: a helper sends one request allowed three attempts, records each
 * callback's isLastTime flag in order, and the test compares the flags when the callback always
 * declines and when it always accepts.
 */
package com.zalbevia.android.framework.network.httpclient;

import static org.junit.Assert.assertEquals;

import com.pelnera.gameplatform.core.request.TrackingDataRequest;
import com.pelnera.girlsfrontline.GameHost;
import com.zalbevia.android.framework.network.callback.BaseRequestResultCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class BaseHttpFrameworkServiceImpTest {

    /**
     * Sends a request that the callback answers with accept, and returns the isLastTime flag of
     * each answer it got.
     */
    private static List<Boolean> send(final boolean accept) throws Exception {
        // A thread-safe list, since callbacks add to it while the test thread polls it in await.
        final List<Boolean> answers = new CopyOnWriteArrayList<>();
        TrackingDataRequest request = new TrackingDataRequest(GameHost.baseUrl() + "missing");
        request.setMaxRequestTime(3);
        request.setBaseRequestResultCallBack(new BaseRequestResultCallBack() {
            @Override
            public boolean onFailure(Call call, IOException e, boolean isLastTime) {
                answers.add(isLastTime);
                return accept;
            }

            @Override
            public boolean onResponse(Call call, Response response, boolean isLastTime) {
                answers.add(isLastTime);
                return accept;
            }
        });
        new BaseHttpFrameworkServiceImp().requestHttp(request);
        // Waits for the last attempt or, when accepting, the first answer; the sleep then leaves
        // time for any extra callback, so the assertion would catch it.
        GameHost.await(() -> answers.contains(true) || accept && answers.size() == 1);
        Thread.sleep(200);
        return answers;
    }

    @Test
    public void retriesUntilAcceptedOrTheLastAttempt() throws Exception {
        // Declining every answer gives three callbacks with only the third flagged last; accepting
        // gives one.
        assertEquals(List.of(false, false, true), send(false));
        assertEquals(List.of(false), send(true));
    }
}
