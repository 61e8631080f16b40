/*
 * Sends an HTTP request through the HTTP service taken from FrameworkServiceManage. The action
 * registers itself as the request's result callback.
 */
package com.zalbevia.android.framework.action;

import com.zalbevia.android.framework.network.callback.BaseRequestResultCallBack;
import com.zalbevia.android.framework.network.httpclient.BaseHttpFrameworkServiceImp;
import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.service.FrameworkServiceManage;

/**
 * An action that sends a request and receives its answers.
 */
public abstract class BaseHttpAction extends BaseAction implements BaseRequestResultCallBack {

    protected void requestHttp(BaseRequest request) {
        // Set before sending, so this action receives onFailure and onResponse.
        // FrameworkServiceManage.init must already have registered the HTTP service.
        request.setBaseRequestResultCallBack(this);
        ((BaseHttpFrameworkServiceImp) FrameworkServiceManage.getService(BaseHttpFrameworkServiceImp.class)).requestHttp(request);
    }
}
