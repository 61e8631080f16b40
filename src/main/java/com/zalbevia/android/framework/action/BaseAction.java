/*
 * Base class for actions that report begin, success and error to one BaseActionResultCallBack.
 * Each protected report method decides which callback methods to call. post() then queues that
 * work on the main looper and runs it only if a callback is still set at that moment. Success and
 * error both end with onFinish; begin does not.
 */
package com.zalbevia.android.framework.action;

import android.os.Handler;
import android.os.Looper;

import com.zalbevia.android.framework.action.callback.BaseActionResultCallBack;

/**
 * Reports its progress to the result callback on the main thread, whichever thread reports it.
 */
public abstract class BaseAction {
    private BaseActionResultCallBack mBaseActionResultCallBack;
    /**
     * Bound to the main looper when the action is built. Reports therefore run in the order they
     * were posted, behind other main-thread work.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public void setBaseActionResultCallBack(BaseActionResultCallBack baseActionResultCallBack) {
        this.mBaseActionResultCallBack = baseActionResultCallBack;
    }

    protected void onBegin() {
        post(new Runnable() {
            @Override
            public void run() {
                mBaseActionResultCallBack.onBegin(BaseAction.this);
            }
        });
    }

    protected void onSuccess() {
        post(new Runnable() {
            @Override
            public void run() {
                mBaseActionResultCallBack.onSuccess(BaseAction.this);
                // Runs in the same posted runnable as onSuccess, so no other report can run
                // between the two. onError below does the same.
                mBaseActionResultCallBack.onFinish(BaseAction.this);
            }
        });
    }

    protected void onError() {
        post(new Runnable() {
            @Override
            public void run() {
                mBaseActionResultCallBack.onError(BaseAction.this);
                mBaseActionResultCallBack.onFinish(BaseAction.this);
            }
        });
    }

    /**
     * The callback is dropped; what is reported afterwards reaches no one.
     */
    public void release() {
        mBaseActionResultCallBack = null;
    }

    /**
     * Runs the report on the main thread if a callback is set by then.
     */
    private void post(final Runnable report) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mBaseActionResultCallBack != null) {
                    report.run();
                }
            }
        });
    }
}
