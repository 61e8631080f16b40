/*
 * Reads an okhttp Response into a BaseResultBean subtype through ResponseService and offers a
 * shortcut that returns only the bean's error code.
 */
package com.pelnera.gameplatform.core.common;

import com.pelnera.gameplatform.core.module.BaseResultBean;

import okhttp3.Response;

public class HttpResultService {


    /**
     * 得到返回码
     */
    public static String HandlerBaseResultBean(Response response) {
        // "0" is returned when no bean could be read from the response.
        String error_code = "0";

        BaseResultBean baseResultBean = HandlerBaseResultBean(response, BaseResultBean.class);
        if (baseResultBean != null) {
            error_code = baseResultBean.getErrorCode();
        }

        return error_code;
    }

    /**
     * 得到结果的BaseResultBean &lt;T&gt;
     */
    public static <T extends BaseResultBean> T HandlerBaseResultBean(Response response, Class<? extends BaseResultBean> clazz) {
        // Unchecked cast: clazz is only bounded by BaseResultBean, so if it does not match the
        // caller's T, the ClassCastException appears at the call site, not here.
        return (T) ResponseService.getResponseResult(response, clazz);
    }
}
