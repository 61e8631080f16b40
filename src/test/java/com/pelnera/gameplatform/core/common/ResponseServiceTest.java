/*
 * Feeds hand-built OkHttp responses to ResponseService.getResponseResult and checks the bean it
 * returns. The cases are transport and status failures, unreadable bodies, a normal answer, and
 * answers carrying an errorReport.
 */
package com.pelnera.gameplatform.core.common;

import static org.junit.Assert.assertEquals;

import com.pelnera.gameplatform.core.module.BaseResultBean;
import com.pelnera.gameplatform.core.module.SunbirCreateOrderBean;
import com.zalbevia.android.framework.service.FrameworkServiceManage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class ResponseServiceTest {

    @Before
    public void initServices() {
        // Registers the framework services again before each test.
        FrameworkServiceManage.init(RuntimeEnvironment.getApplication());
    }

    private static Response response(int code, String body) {
        // A minimal response needs a request, protocol, code and message. The body is sent as
        // JSON.
        return new Response.Builder()
                .request(new Request.Builder().url("http://localhost/").build())
                .protocol(Protocol.HTTP_1_1)
                .code(code)
                .message("status")
                .body(ResponseBody.create(MediaType.parse("application/json"), body))
                .build();
    }

    private static String errorCode(Response response) {
        BaseResultBean bean = ResponseService.getResponseResult(response, SunbirCreateOrderBean.class);
        return bean.getErrorCode();
    }

    @Test
    public void failuresBecomeErrorCodes() {
        // A null response, status 500, and status 204 with no body all count as a failed
        // connection.
        assertEquals(MsgCode.COMMON_NETWORK_CONNECT_ERROR, errorCode(null));
        assertEquals(MsgCode.COMMON_NETWORK_CONNECT_ERROR, errorCode(response(500, "{}")));
        assertEquals(MsgCode.COMMON_NETWORK_CONNECT_ERROR, errorCode(response(204, "")));
        // Status 200 with an empty or cut-off body counts as data that could not be analysed.
        assertEquals(MsgCode.COMMON_NETWORK_DATA_CANT_ANALYSIS_ERROR, errorCode(response(200, "")));
        assertEquals(MsgCode.COMMON_NETWORK_DATA_CANT_ANALYSIS_ERROR, errorCode(response(200, "{\"payplat_order_id\":")));
    }

    @Test
    public void answersAreAnalysed() {
        SunbirCreateOrderBean order = ResponseService.getResponseResult(
                response(200, "{\"payplat_order_id\":\"po1\",\"order_sign\":\"s1\"}"), SunbirCreateOrderBean.class);
        // A parsed answer has the error code "" and its fields filled from the matching JSON keys.
        assertEquals("", order.getErrorCode());
        assertEquals("po1", order.payplat_order_id);
        // An errorReport with only error_no gives the code "0". One with error_msg gives that
        // message as the code.
        assertEquals("0", errorCode(response(200, "{\"errorReport\":{\"error_no\":3}}")));
        assertEquals("denied", errorCode(response(200, "{\"errorReport\":{\"error_msg\":\"denied\"}}")));
    }
}
