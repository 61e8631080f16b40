/*
 * Presents a consent dialog built from three overlapping layouts: a summary with agree and refuse
 * buttons, an embedded web page, and a refusal notice. The Show methods keep exactly one of them
 * visible at a time. Agreeing, or exiting from the notice, calls AgreeAndCloseActivity, which
 * hands the boolean choice back to the caller and finishes. The back key is ignored and touches
 * outside don't close the dialog, so those two buttons are the only paths here that return a
 * result. Tapping the agreement or privacy text opens the web layout, and its back button returns
 * to the summary.
 */
package com.pelnera.gameplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelnera.gameplatform.core.privacy.view.CustomFontButton;
import com.pelnera.gameplatform.core.privacy.view.CustomFontTextView;
import com.pelnera.pelnera.privacy.R;

public class UserPrivacyActivity extends Activity {

    CustomFontTextView mTextTitle;
    CustomFontButton mButtonBack;
    WebView mWebView;

    ConstraintLayout infoLayout, webLayout, noticeLayout;
    private CustomFontTextView mAgreementTextView, mPrivacyTextView;
    private CustomFontButton mRefuseButton, mConfirmButton;
    private CustomFontButton mExitButton, mRereadButton;


    String weburl_agreement = "https://cdn.example/website/sources/up.txt";
    String weburl_privacy = "https://cdn.example/website/sources/uc_yszc_v1.txt";

    /**
     * Passed to setResult as the result code instead of RESULT_OK, so the caller must compare
     * resultCode with this value and then read the boolean under mAgreementResultKey.
     */
    public static final int mUserAgreementActivityCode = 321654;
    public static final String mAgreementResultKey = "AgreementResultKey";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 配置界面
        setView();
    }

    private void setView() {
        // The window flags and the theme are set before setContentView so that they apply to the
        // inflated layout.
        applyCompat();

        setTheme(R.style.PelneraPrivacyDialog);

        setContentView(R.layout.uc_privacy_layout_main);

        //init fragment
        InitFragment();

        // 设置外部无法关闭同意界面
        this.setFinishOnTouchOutside(false);
    }

    private void applyCompat() {
        // Below KitKat the status bar is left visible.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // 隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * All four Init steps must finish before ShowInfoView, because it touches the back button, the
     * title and all three layouts.
     */
    private void InitFragment()
    {
        // 初始化标题栏
        InitTitle();
        // 初始化InfoView
        InitInfoView();
        // 初始化WebView
        InitWebview();
        // 初始化拒绝选项View
        InitNoticeiew();

        // 显示默认页面
        ShowInfoView();
    }

    private void InitTitle()
    {
        // 标题返回按钮
        mButtonBack = findViewById(R.id.uc_privacy_title_back);
        // The back button is only visible while a web page is shown. It returns to the summary,
        // which also restores the summary title.
        mButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowInfoView();
            }
        });
        // 标题文本
        mTextTitle = findViewById(R.id.uc_privacy_title);
        mTextTitle.setText(R.string.pelnera_common_privacy_title);
    }

    public void InitInfoView()
    {
        // 配置信息视图布局
        infoLayout = findViewById(R.id.uc_privacy_info_layout);
        // 配置文本视图
        mAgreementTextView = findViewById(R.id.uc_privacy_info_agreement_text);
        // The title is set here rather than in ShowWebView, so each caller of ShowWebView chooses
        // its own title.
        mAgreementTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 设置标题
                mTextTitle.setText(R.string.pelnera_common_agreement);
                // 弹出WetView
                ShowWebView(weburl_agreement);
            }
        });
        mPrivacyTextView = findViewById(R.id.uc_privacy_info_privacy_text);
        mPrivacyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 设置标题
                mTextTitle.setText(R.string.pelnera_common_privacy);
                // 弹出WetView
                ShowWebView(weburl_privacy);
            }
        });
        // 配置拒绝按钮
        mRefuseButton = findViewById(R.id.uc_privacy_info_privacy_bt_no);
        // Refusing doesn't close the dialog yet. It shows the notice, where the user can either
        // exit or read the terms again.
        mRefuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowNoticeView();
            }
        });
        // 配置同意按钮
        mConfirmButton = findViewById(R.id.uc_privacy_info_privacy_bt_ye);
        // Returns true to the caller, meaning the user accepted.
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AgreeAndCloseActivity(true);
            }
        });
    }

    public void InitWebview()
    {
        // WebView布局
        webLayout = findViewById(R.id.uc_privacy_web_layout);
        // 配置WebView
        mWebView = findViewById(R.id.privicy_window_webview);
        WebSettings settings = mWebView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);

        mWebView.setWebChromeClient(new WebChromeClient());
        // Links open inside this WebView instead of another app; only the string overload of the
        // callback is overridden.
        mWebView.setWebViewClient( new WebViewClient(){
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    public void InitNoticeiew()
    {
        // 配置通知视图布局
        noticeLayout = findViewById(R.id.uc_privacy_notice_layout);
        // 配置退出按钮
        mExitButton = findViewById(R.id.uc_privacy_notice_bt_exit);
        mExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns false to the caller, meaning the user refused and chose to exit.
                AgreeAndCloseActivity(false);
            }
        });
        // 配置重读按钮
        mRereadButton = findViewById(R.id.uc_privacy_notice_bt_reread);
        mRereadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowInfoView();
            }
        });
    }

    /**
     * This is the state at start and the target of both back paths. It resets the title that the
     * text click handlers change.
     */
    public void ShowInfoView()
    {
        // 隐藏返回按钮
        mButtonBack.setVisibility(View.INVISIBLE);
        // 显示信息层
        infoLayout.setVisibility(View.VISIBLE);
        // 隐藏WebView层
        webLayout.setVisibility(View.INVISIBLE);
        // 隐藏通知层
        noticeLayout.setVisibility(View.INVISIBLE);
        // 设置标题名字
        mTextTitle.setText(R.string.pelnera_common_privacy_title);
    }

    /**
     * Shows the web layout and loads the given address; each call starts a new load, so reopening
     * the same document reloads it.
     */
    public void ShowWebView(String weburl)
    {
        // 显示返回按钮
        mButtonBack.setVisibility(View.VISIBLE);
        // 隐藏信息层
        infoLayout.setVisibility(View.INVISIBLE);
        // 显示WebView层
        webLayout.setVisibility(View.VISIBLE);
        // 隐藏通知层
        noticeLayout.setVisibility(View.INVISIBLE);
        // 显示指定页面
        mWebView.loadUrl(weburl);
    }

    public void ShowNoticeView()
    {
        // 隐藏返回按钮
        mButtonBack.setVisibility(View.INVISIBLE);
        // 隐藏信息层
        infoLayout.setVisibility(View.INVISIBLE);
        // 隐藏WebView层
        webLayout.setVisibility(View.INVISIBLE);
        // 显示通知层
        noticeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Ignoring the back key stops the user from leaving without a result.
     */
    @Override
    public void onBackPressed() {
        //禁掉物理返回按键
    }

    /**
     * Finishes without setting a result, unlike AgreeAndCloseActivity.
     */
    protected void closeActivity() {
        this.finish();
    }

    /**
     * The choice travels as a boolean extra under mAgreementResultKey, and setResult must come
     * before finish for the caller to receive it.
     */
    public void AgreeAndCloseActivity(boolean isAgree) {
        Intent intent = new Intent();
        intent.putExtra(UserPrivacyActivity.mAgreementResultKey, isAgree);
        setResult(UserPrivacyActivity.mUserAgreementActivityCode, intent);
        finish();
    }
}
