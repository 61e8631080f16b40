/*
 * Sends login parameters to the platform server for verification and turns a valid reply into a
 * PelneraUser. submit records the caller's "extend" value, adds the game and channel ids, and
 * sends the map as JSON. onResponse validates the reply, copies its fields and the saved extend
 * value into a new user, and only then signals success. Callers read the user or the raw bean
 * through the getters afterwards.
 */
package com.pelnera.gameplatform.core.action;

import com.zalbevia.android.framework.action.BaseHttpAction;
import com.pelnera.gameplatform.api.PelneraGamePlatformApi;
import com.pelnera.gameplatform.core.common.HttpResultService;
import com.pelnera.gameplatform.core.common.SUtils;
import com.pelnera.gameplatform.core.module.SunbirLoginVerfyBean;
import com.pelnera.gameplatform.core.module.PelneraUser;
import com.pelnera.gameplatform.core.request.PelneraLoginVerfyRequest;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class PelneraLoginVerfyAction extends BaseHttpAction {

    private String TAG = getClass().getSimpleName();
    private SunbirLoginVerfyBean mLoginParamsBean;
    private int mMaxTimes = 3;
    private final long delay = 3000;
    private String requestJson = "";
    private PelneraLoginVerfyRequest request = new PelneraLoginVerfyRequest();
    /**
     * Set only on a successful response; it keeps the previous value, or null, after a failure.
     */
    public PelneraUser user;

    public String extendVal = "";

    public PelneraLoginVerfyAction() {
        super();
    }

    public void submit(HashMap<String, Object> params) {
        onBegin();
        // The cast throws ClassCastException if a non-String was stored under "extend"; a missing
        // key gives null.
        String extend = (String) params.get("extend");
        // Saved so that onResponse, which runs later, can attach it to the verified user.
        extendVal = extend;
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
        mLoginParamsBean = HttpResultService.HandlerBaseResultBean(response, SunbirLoginVerfyBean.class);
        // Success requires a parsed bean with no error code and both open_id and channel_openid
        // present; the token and message may still be empty.
        if (mLoginParamsBean == null || !SUtils.isNullOrEmpty(mLoginParamsBean.getErrorCode()) || SUtils.isNullOrEmpty(mLoginParamsBean.open_id) || SUtils.isNullOrEmpty(mLoginParamsBean.channel_openid)) {
            if (showError)
                onError();
            return false;
        }
        // Built in a local variable and assigned to the field only after every field is copied, so
        // readers never see a half-filled user.
        PelneraUser user = new PelneraUser();
        user.result = mLoginParamsBean.code;
        user.msg = mLoginParamsBean.msg;
        user.openid = mLoginParamsBean.open_id;
        // The server's token becomes the user's accessToken, and its code and msg become result
        // and msg.
        user.accessToken = mLoginParamsBean.token;
        user.channel_openid = mLoginParamsBean.channel_openid;
        user.extenVal=extendVal;
        this.user = user;
        onSuccess();
        return true;
    }

    /**
     * Returns the user from the last successful verification, or null if none has succeeded.
     */
    public PelneraUser getAfterLoginVerfyUserParams() {
        return user;

    }


    public SunbirLoginVerfyBean getLoginParamsBean(){
        return mLoginParamsBean;
    }

    /**
     * Falls back to a fixed message when no bean was parsed; otherwise it returns the bean's error
     * code.
     */
    public String getErrorMsg() {
        if (mLoginParamsBean == null)
            return "未定义的错误信息";
        return mLoginParamsBean.getErrorCode();
    }
}
