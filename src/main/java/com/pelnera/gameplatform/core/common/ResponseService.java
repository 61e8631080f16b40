/*
 * Converts an OkHttp response into a result bean of the requested class. It parses only a
 * successful response with status 200 and a body, using Gson on the body text, and calls
 * analyseData on the parsed bean before returning it. Every other outcome builds an instance
 * through the class-load framework service, with a MsgCode that marks either a connection failure
 * or unparseable data.
 */
package com.pelnera.gameplatform.core.common;

import com.google.gson.Gson;
import com.zalbevia.android.framework.reflect.util.ClassLoadFrameworkServiceImp;
import com.zalbevia.android.framework.service.FrameworkServiceManage;
import com.zalbevia.android.framework.tools.Logger;
import com.pelnera.gameplatform.core.module.BaseResultBean;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResponseService {
    private static String TAG = ResponseService.class.getSimpleName();

    /**
     * The caller must pass a classT that matches T, because each return is an unchecked cast and a
     * mismatch shows up as a ClassCastException at the caller.
     */
    static <T extends BaseResultBean> T getResponseResult(Response response, Class<? extends BaseResultBean> classT) {

        ClassLoadFrameworkServiceImp classLoadFrameworkService = (ClassLoadFrameworkServiceImp) FrameworkServiceManage.getService(FrameworkServiceManage.CLASS_LOAD_SERVICE);
        if (response == null) {
            SLog.e(TAG, "Response is null");
            return (T) classLoadFrameworkService.newInstance(classT, MsgCode.COMMON_NETWORK_CONNECT_ERROR);
        }
        // Both checks must pass, so a 201 or 204 reply, though successful to OkHttp, takes the
        // connection-error branch.
        if (response.isSuccessful() && response.code() == 200) {
            ResponseBody body = response.body();

            if (body != null) {

                Gson gson = new Gson();
                BaseResultBean baseResultBean;

                try {
                    // body.string() consumes the body, so it can be read only once; a read failure
                    // or malformed JSON falls into the catch below.
                    baseResultBean = gson.fromJson(body.string(), classT);

                    if (baseResultBean != null) {
                        baseResultBean.analyseData();
                        return (T) baseResultBean;
                    } else {
                        Logger.debug(TAG, "ResponseBody to Gson:baseResultBean null");
                        return (T) classLoadFrameworkService.newInstance(classT, MsgCode.COMMON_NETWORK_DATA_CANT_ANALYSIS_ERROR);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.debug(TAG, "ResponseBody to resultBean:failed");
                    return (T) classLoadFrameworkService.newInstance(classT, MsgCode.COMMON_NETWORK_DATA_CANT_ANALYSIS_ERROR);
                }

            } else {

                Logger.debug(TAG, "ResponseBody is null,maybe has been read");
                return (T) classLoadFrameworkService.newInstance(classT, MsgCode.COMMON_NETWORK_CONNECT_ERROR);

            }

        } else {

            Logger.debug(TAG, "Response is failed or responseCode not eq 200");
            return (T) classLoadFrameworkService.newInstance(classT, MsgCode.COMMON_NETWORK_CONNECT_ERROR);
        }
    }
}
