/*
 * Creates the platform's dialogs from a DialogType: a cancel-proof loading dialog or a message
 * dialog, both using the PelneraPlatformDialog style and centered in their window.
 */
package com.pelnera.gameplatform.core.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.pelnera.gameplatform.core.view.LoadingDialog;
import com.pelnera.gameplatform.core.view.MsgDialog;
import com.pelnera.sunbornplatformsdk.uc.R;

public class DialogFactory {

    public static enum DialogType {
        LOADING, MSG
    }

    public static Dialog create(Context context, DialogType dialogType) {
        switch (dialogType) {
            case LOADING:
                return createLoadingDialog(context);
            case MSG:
                return createMsgDialog(context);
            // Reached only if DialogType gains a value not handled above; it returns an unstyled
            // plain Dialog.
            default: {
                return new Dialog(context);
            }
        }
    }

    private static Dialog createMsgDialog(Context context) {
        MsgDialog dialog = new MsgDialog(
                context, R.style.PelneraPlatformDialog);
        dialog.setContentView(R.layout.pelnera_platform_dailog_msg);

        // Called after setContentView, so the message layout is already set when buildView runs.
        dialog.buildView();

        // Gravity is changed on the window's current attributes object in place rather than
        // through setAttributes.
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        return dialog;
    }

    private static Dialog createLoadingDialog(Context context) {
        LoadingDialog loadingDialog = new LoadingDialog(
                context, R.style.PelneraPlatformDialog);
        loadingDialog.setContentView(R.layout.pelnera_platform_dialog_loading);
        // With both cancel paths off, neither the back key nor a touch outside closes the loading
        // dialog, so the caller must dismiss it.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

        loadingDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        return loadingDialog;
    }

}
