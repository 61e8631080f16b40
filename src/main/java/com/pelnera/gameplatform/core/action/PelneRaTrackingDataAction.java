/*
 * Sends fire-and-forget tracking requests for login, platform login, role creation, binding and
 * purchase. Each public method asks DataCenterService for a full request URL and hands it to push.
 * push wraps the URL in a TrackingDataRequest with a fixed delay and retry count and passes it to
 * the base class's requestHttp. Results are only logged; nothing is returned to the caller.
 */
package com.pelnera.gameplatform.core.action;

import com.zalbevia.android.framework.action.BaseHttpAction;
import com.zalbevia.android.framework.tools.Logger;
import com.pelnera.gameplatform.core.common.DataCenterService;
import com.pelnera.gameplatform.core.common.SUtils;
import com.pelnera.gameplatform.core.request.TrackingDataRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class PelneRaTrackingDataAction extends BaseHttpAction {
    private final String TAG = "PelneRaTrackingDataAction";
    /**
     * Delay and maximum request count applied to every tracking request; the units are whatever
     * TrackingDataRequest expects.
     */
    private long delay = 3000;
    private int maxTryTimes = 3;

    public PelneRaTrackingDataAction() {
        super();
    }

    private void push(String url) {
        // A null or empty URL from DataCenterService is logged and dropped, so no request is made.
        if (SUtils.isNullOrEmpty(url)) {
            Logger.error("PelneRaTrackingDataAction url null");
            return;
        }
        TrackingDataRequest request=new TrackingDataRequest(url);
        request.setDelayTime(delay);
        request.setMaxRequestTime(maxTryTimes);
        requestHttp(request);
    }

    public void userLogin(String openID, String udid) {
        String url = DataCenterService.getGameCenterLoginParams(openID, udid);
        push(url);
    }

    public void userLoginPlatform(String openID,String udid,String uid, String zoneid, String name, String level) {
        String url = DataCenterService.getUserLoginParamsPlatform(openID,udid,uid,zoneid,name,level);
        push(url);
    }

    public void createRole(String openID,String udid) {
        String url = DataCenterService.getCreateRoleParams(openID,udid);
        push(url);
    }

    public void bind(String openID,String udid) {
        String url = DataCenterService.getBindPPGameParams(openID,udid);
        push(url);
    }

    public void purchase( String openID,String amount,String monetary_unit, String udid) {
        String url = DataCenterService.getPurchaseParams(  openID,amount,monetary_unit, udid);
        push(url);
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
        // Network failures are only printed; false marks the attempt as unsuccessful, as in
        // onResponse's failure path.
        e.printStackTrace();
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
        // isSuccessful accepts any 2xx code, so the extra check narrows success to exactly 200; a
        // 204 is logged as an error and returns false.
        if (response.isSuccessful() && response.code()==200) {
            Logger.info(TAG, "pelnera tracking data success : ");
            return true;
        }
        Logger.info(TAG, "pelnera tracking data error ,json : ");
        return false;
    }


}
