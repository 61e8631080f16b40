/*
 * A Dialog with a message line plus a title and an info line that stay hidden until text is given
 * to them. buildView looks up the views in the content view the caller has set and resets the
 * dialog to show only the message. It has to run before the setters, which do nothing while their
 * view is null. It also has to run before set2DefaultMsg or setFullMsg, which use the views
 * without a null check.
 */
package com.pelnera.gameplatform.core.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnera.sunbornplatformsdk.uc.R;

public class MsgDialog extends Dialog {

	public MsgDialog(Context paramContext, int paramInt) {
		super(paramContext, paramInt);
	}

	private TextView mMsg;
	private TextView mTitle;
	private TextView mInfo;
	private RelativeLayout infoRelativeLayout;

	public void setMsg(String text) {
		if (mMsg == null)
			return;
		mMsg.setText(text);
	}

	public void setMsg(int resid) {
		if (mMsg == null)
			return;
		mMsg.setText(resid);
	}

	public void buildView() {
		mMsg = findViewById(R.id.textView_pelnera_platform_dialog_msg_msg);
		infoRelativeLayout = findViewById(R.id.relativeLayout_unuse_pelnera_platform_dialog_info);
		mTitle = findViewById(R.id.textView_pelnera_platform_dialog_msg_title);
		mInfo = findViewById(R.id.textView_pelnera_platform_dialog_msg_info);
		set2DefaultMsg();
	}

	public void set2DefaultMsg() {
		infoRelativeLayout.setVisibility(View.GONE);
		mTitle.setVisibility(View.GONE);
		mInfo.setVisibility(View.GONE);
	}

	/**
	 * Only the info container is shown; the title and info views keep the visibility that setTitle
	 * and setInfo gave them.
	 */
	public void setFullMsg() {
		infoRelativeLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void setTitle(int resid) {
		if (null != mTitle) {
			mTitle.setVisibility(View.VISIBLE);
			mTitle.setText(resid);
		}
	}

	public void setTitle(String text) {
		if (null != mTitle) {
			mTitle.setVisibility(View.VISIBLE);
			mTitle.setText(text);
		}
	}

	public void setInfo(int resid) {
		if (null != mInfo) {
			mInfo.setVisibility(View.VISIBLE);
			mInfo.setText(resid);
		}
	}

	public void setInfo(String text) {
		if (null != mInfo) {
			mInfo.setVisibility(View.VISIBLE);
			mInfo.setText(text);
		}
	}
}
