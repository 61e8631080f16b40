/*
 * A Dialog that starts the frame animation of its loading ImageView each time the window's focus
 * changes, whether the window gains focus or loses it.
 */
package com.pelnera.gameplatform.core.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.pelnera.sunbornplatformsdk.uc.R;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context paramContext, int paramInt) {
		super(paramContext, paramInt);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The cast chain assumes the caller's content view holds this ImageView and that its
		// drawable is an AnimationDrawable.
		super.onWindowFocusChanged(hasFocus);
		((AnimationDrawable) ((ImageView) findViewById(R.id.imageView_pelnera_platform_dialog_loading)).getDrawable())
				.start();
	}

}
