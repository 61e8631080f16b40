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
    private long delay = 3000;
    private int maxTryTimes = 3;

    public PelneRaTrackingDataAction() {
        super();
    }

    private void push(String url) {
        if (SUtils.isNullOrEmpty(url)) {
            Logger.error("PelneRaTrackingDataAction url null");
            return;
        }
        TrackingDataRequest request=new TrackingDataRequest(url);
        request.setDelayTime(delay);
        request.setMaxRequestTime(maxTryTimes);
        requestHttp(request);
    }

    public void userLogin(String id, String account) {
        String url = DataCenterService.getGameCenterLoginParams(id, account);
        push(url);
    }

    public void userLoginPlatform(String gameId,String role_id,String userId, String accountName, String sessionId, String roleGroup) {
        String url = DataCenterService.getUserLoginParamsPlatform(gameId,role_id,userId,accountName,sessionId,roleGroup);
        push(url);
    }

    public void createRole(String level,String role) {
        String url = DataCenterService.getCreateRoleParams(level,role);
        push(url);
    }

    public void bind(String level,String role) {
        String url = DataCenterService.getBindPPGameParams(level,role);
        push(url);
    }

    public void purchase( String role_id,String cost,String bindingId, String snsId) {
        String url = DataCenterService.getPurchaseParams(  role_id,cost,bindingId, snsId);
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
        if (response.isSuccessful() && response.code()==200) {
            Logger.info(TAG, "pelnera tracking data success : ");
            return true;
        }
        Logger.info(TAG, "pelnera tracking data error ,json : ");
        return false;
    }


}
