/*
 * Receives the progress reports that BaseAction posts, each with the action that sent it.
 */
package com.zalbevia.android.framework.action.callback;

import com.zalbevia.android.framework.action.BaseAction;

/**
 * Called on the main thread. onFinish follows onSuccess and onError.
 */
public interface BaseActionResultCallBack {
    void onBegin(BaseAction action);

    void onSuccess(BaseAction action);

    void onError(BaseAction action);

    /**
     * BaseAction has no method that reports onCancel.
     */
    void onCancel(BaseAction action);

    void onFinish(BaseAction action);
}
