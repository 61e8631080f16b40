/*
 * Sends a create-order request to the platform server and checks the reply. submit adds the game
 * and channel ids to the caller's map, serialises it to JSON and sends it through the base class.
 * onResponse keeps the parsed SunbirCreateOrderBean and signals success or error, and the getters
 * expose the bean and its error code afterwards.
 */
package com.pelnera.gameplatform.core.action;

import com.zalbevia.android.framework.action.BaseHttpAction;
import com.pelnera.gameplatform.api.PelneraGamePlatformApi;
import com.pelnera.gameplatform.core.common.HttpResultService;
import com.pelnera.gameplatform.core.common.SUtils;
import com.pelnera.gameplatform.core.module.SunbirCreateOrderBean;
import com.pelnera.gameplatform.core.request.PelneraCreateOrderRequest;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class PelneraCreateOrderAction extends BaseHttpAction {

    private String TAG = getClass().getSimpleName();
    private SunbirCreateOrderBean mOrderBean;
    private int mMaxTimes = 3;
    private final long delay = 3000;
    private String requestJson = "";
    /**
     * One request object is reused, so each submit overwrites the JSON of the one before.
     */
    private PelneraCreateOrderRequest request = new PelneraCreateOrderRequest();

    public PelneraCreateOrderAction() {
        super();
    }

    /**
     * The caller's map is changed in place: game_channel_id and channel_id are added or replaced
     * before serialisation.
     */
    public void submit(HashMap<String, Object> params) {
        onBegin();
        params.put("game_channel_id", PelneraGamePlatformApi.getInstance().game_channel_id);
        params.put("channel_id", PelneraGamePlatformApi.getInstance().platform_channel_id);

        requestJson = SUtils.convertToJsonString(params);
        request.setJsonData(requestJson);
        requestHttp(request);
    }

    /**
     * 请求失败
     *
     * @param call
     * @param e
     * @param showError 是否提示错误消息
     */
    @Override
    public boolean onFailure(Call call, IOException e, boolean showError) {
        // onError is only signalled when showError is set; the return value is false either way.
        if (showError)
            onError();
        return false;
    }

    /**
     * 请求成功
     *
     * @param call
     * @param response
     * @param showError 是否提示错误消息
     */
    @Override
    public boolean onResponse(Call call, Response response, boolean showError) {
        mOrderBean = HttpResultService.HandlerBaseResultBean(response, SunbirCreateOrderBean.class);
        // Success requires a parsed bean with no error code and both payplat_order_id and
        // order_sign present; missing any of these counts as failure.
        if (mOrderBean == null || !SUtils.isNullOrEmpty(mOrderBean.getErrorCode()) || SUtils.isNullOrEmpty(mOrderBean.payplat_order_id) || SUtils.isNullOrEmpty(mOrderBean.order_sign)) {
            if (showError)
                onError();
            return false;
        }
        onSuccess();

        return true;
    }


    /**
     * Holds the last parsed reply, which may be null or a failed bean if the last request did not
     * succeed.
     */
    public SunbirCreateOrderBean getOrderBean() {
        return mOrderBean;
    }

    /**
     * Falls back to a fixed message when no bean was parsed; otherwise it returns the bean's error
     * code, which is null or empty after a success.
     */
    public String getErrorMsg() {
        if (mOrderBean == null)
            return "未定义的错误信息";
        return mOrderBean.getErrorCode();
    }
}
