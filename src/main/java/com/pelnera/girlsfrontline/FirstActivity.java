/*
 * Holds back entry to the game behind a privacy-consent screen built from layers of one content
 * view. On create it reads the installed version name and compares it with the version stored when
 * the user last agreed. It then either shows the consent box or goes straight on to the game
 * activity. The box offers links to web documents shown in an embedded WebView, a refuse path to a
 * notice that can end the process, and an agree button that stores the version and moves on. The
 * Show* methods switch which layers are visible, and base_url, cur_url and needClearHistory drive
 * the WebView's back button.
 */
package com.pelnera.girlsfrontline;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.digitalsky.girlsfrontline.cn.uc.R;
import com.pelnera.gameplatform.core.common.SLog;

public class FirstActivity extends Activity {
    /**
     * With Back ignored, the consent flow is left only through its own buttons or the web view's
     * back button.
     */
    @Override
    public void onBackPressed() {
        // 在按下返回键时不执行任何操作
    }

    /**
     * These layers are toggled together by the Show* methods: the info and notice panels appear
     * with infoparentLayout visible, and the web layer appears with it hidden.
     */
    ConstraintLayout infoparentLayout;
    ConstraintLayout infoLayout;
    ConstraintLayout webLayout;
    ConstraintLayout noticeLayout;

    TextView mTextTitle;
    TextView mWebViewTitle;
    Button mWebViewButtonBack;
    WebView mWebView;

    /**
     * These are the documents opened in the WebView by the agreement, privacy and third-party text
     * links.
     */
    String weburl_agreement = "https://cdn.gamestudio.example/website/sources/gf1_agreement.html";
    String weburl_privacy = "https://cdn.gamestudio.example/website/sources/gf1_privacy.html";
    String weburl_collectinfo = "https://cdn.gamestudio.example/website/sources/gf1_collectlist.html";
    String weburl_thirdsdk = "https://cdn.gamestudio.example/website/sources/gf1_sharelist.html";

    /**
     * base_url is the document last opened through ShowWebView, and cur_url is the last page the
     * WebView finished loading. Both start empty and are compared by the web back button.
     */
    String base_url = "";
    String cur_url = "";

    /**
     * ShowWebView sets this flag and the next history update consumes it, so the document just
     * opened becomes the only entry in the WebView's history.
     */
    boolean needClearHistory = false;

    /**
     * The request code passed to requestPermissions and matched in onRequestPermissionsResult, so
     * results for other codes are ignored.
     */
    private final static int PERMISSIONS_REQUEST = 0xa8;//权限请求码

    /**
     * The permissions that CheckPermission checks and that the permission dialogs request; there
     * is one entry.
     */
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    private TextView mAgreementTextView;
    private TextView mPrivacyTextView;
    private TextView mThirdSDKTextView;
    private Button mRereadButton;
    private Button mExitButton;
    private Button mRefuseButton;
    private Button mConfirmButton;

    /**
     * getApplicationVersion fills this with the first five characters of the version name, or
     * leaves it empty on lookup failure. It is the value compared with and stored under the
     * agreement key.
     */
    private String current_version = "";
    /**
     * The preference file and key that hold the version the user last agreed to; an empty string
     * means no agreement is stored.
     */
    private String cCONFIG_Agreement_TABLE = "UserAgreementPrivacy";
    private String cCONFIG_Agreement_KEY = "isAgree";
    private String cCONFIG_Permission = "wstorage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBX_8888);

        setContentView(R.layout.activity_first);

        InitView();

        // This runs before openUserPrivacy, which reads current_version.
        getApplicationVersion(this);

        openUserPrivacy();
    }

    private String getUserAgreement(Context mContext)
    {
        try {
            SharedPreferences cache = mContext.getSharedPreferences(cCONFIG_Agreement_TABLE, Context.MODE_PRIVATE);
            // Returns the stored version, or an empty string when nothing has been saved or the
            // read fails.
            return cache.getString(cCONFIG_Agreement_KEY, "");
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return "";
    }

    private void writeUserAgreement(Context mContext, String content)
    {
        try {
            SharedPreferences cache = mContext.getSharedPreferences(cCONFIG_Agreement_TABLE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = cache.edit();
            editor.putString(cCONFIG_Agreement_KEY, content);
            // apply writes to disk in the background but updates the in-memory value at once, so a
            // later read in this process already sees the new version.
            editor.apply();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void getApplicationVersion(Context mContext)
    {
        PackageManager packageManager = mContext.getPackageManager();
        PackageInfo packageInfo;
        String mPackageVersion;
        try {
            packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            // For example, a versionName of "1.2.3-b" becomes "1.2.3".
            mPackageVersion = packageInfo.versionName;
            // 只保留版本号的前五个字符
            mPackageVersion = mPackageVersion.substring(0, 5);
            current_version = mPackageVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            current_version = "";
        }
    }

    public void openUserPrivacy()
    {
        // check user privacy
        String cacheAgreement = getUserAgreement(this);

        SLog.e("cache:" + cacheAgreement);
        SLog.e("current_version:" + current_version);

        // A fresh install (stored value empty) or a different version shows the consent box; a
        // match skips to the permission step and the game.
        if(!current_version.equals(cacheAgreement))
        {
            ShowBox();
        }
        else
        {
            CheckPermission();
        }
    }

    public void CloseGame() {
        finish(); // 关闭当前Activity
        android.os.Process.killProcess(android.os.Process.myPid()); // 杀死当前进程
        System.exit(0); // 完全退出应用程序
    }

    public void AgreeAndCloseActivity() {
        // An empty version is replaced by a fixed fallback, so a non-empty value is always stored.
        if(current_version.equals(""))
        {
            current_version = "2.090";
        }

        writeUserAgreement(this, current_version);

        // CheckPermission hides the box itself and then starts the game.
        CheckPermission();
    }

    /**
     * 初始化view
     */
    private void InitView()
    {
        // These two are looked up first because HideBox uses them. infoLayout and noticeLayout are
        // set by the Init calls below and must exist before ShowInfoView runs.
        infoparentLayout = findViewById(R.id.firsty_activity_info_box);
        webLayout = findViewById(R.id.firsty_activity_web_layout);

        HideBox();

        InitTitle();

        InitInfoView();

        InitNoticeiew();

        InitWebview();

        // This leaves the info panel visible; openUserPrivacy then either keeps the box shown or
        // hides it on the way into the game.
        ShowInfoView();
    }

    private void HideBox()
    {
        infoparentLayout.setVisibility(View.INVISIBLE);
        webLayout.setVisibility(View.INVISIBLE);
    }

    private void ShowBox()
    {
        infoparentLayout.setVisibility(View.VISIBLE);
        webLayout.setVisibility(View.INVISIBLE);
    }

    private void InitTitle()
    {
        mTextTitle = findViewById(R.id.firsty_activity_title);
        mTextTitle.setText(com.pelnera.sunbornplatformsdk.uc.R.string.pelnera_common_privacy_title);
    }

    public void InitInfoView()
    {
        infoLayout = findViewById(R.id.firsty_activity_info_layout);

        mAgreementTextView = findViewById(R.id.firsty_activity_info_agreement_text);
        mAgreementTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header text is set before ShowWebView, so it matches the document being
                // loaded.
                mWebViewTitle.setText(com.pelnera.sunbornplatformsdk.uc.R.string.pelnera_common_agreement);
                ShowWebView(weburl_agreement);
            }
        });

        mPrivacyTextView = findViewById(R.id.firsty_activity_info_privacy_text);
        mPrivacyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebViewTitle.setText(com.pelnera.sunbornplatformsdk.uc.R.string.pelnera_common_privacy);
                ShowWebView(weburl_privacy);
            }
        });

        mThirdSDKTextView = findViewById(R.id.firsty_activity_info_thirdsdk_text);
        mThirdSDKTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebViewTitle.setText("第三方信息共享清单");
                ShowWebView(weburl_thirdsdk);
            }
        });

        mRefuseButton = findViewById(R.id.firsty_activity_info_privacy_bt_no);
        mRefuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing does not exit; it switches to the notice panel, whose buttons either
                // exit or return to the info panel.
                ShowNoticeView();
            }
        });

        mConfirmButton = findViewById(R.id.firsty_activity_info_privacy_bt_ye);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreeAndCloseActivity();
            }
        });
    }

    public void InitWebview()
    {
        mWebViewButtonBack = findViewById(R.id.firsty_activity_webview_title_back);
        mWebViewButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    // When the page shown is the opened document itself, Back walks the WebView
                    // history or, with none left, returns to the info panel. After a link inside
                    // it has been followed, Back reloads the opened document instead. Example:
                    // open privacy and tap a link, so cur_url differs and Back reloads privacy.
                    // Its history is cleared, so the next Back finds canGoBack false and shows the
                    // info panel.
                    if(cur_url.equals(base_url))
                    {
                        if(mWebView.canGoBack())
                        {
                            mWebView.goBack();
                        }
                        else {
                            ShowInfoView();
                        }
                    }
                    else
                    {
                        ShowWebView(base_url);
                    }

                }
                catch (Exception e)
                {
                    // Any exception while navigating falls back to the info panel.
                    ShowInfoView();
                }
            }
        });

        mWebViewTitle = findViewById(R.id.firsty_activity_webview_title);

        mWebView = findViewById(R.id.firsty_activity_window_webview);

        WebSettings webSettings = mWebView.getSettings();

        // 启用 DOM storage API
        webSettings.setDomStorageEnabled(true);
        // 启用JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        // 设置WebView不阻止网络图片的加载
        webSettings.setBlockNetworkImage(false);
        // 启用自动打开JavaScript新窗口的功能
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // 支持混合内容
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true after loading the address here keeps every link inside this same
                // WebView.
                view.loadUrl(request.getUrl().toString());
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时停止加载
                handler.cancel();
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // Clearing after super has recorded the entry keeps only the current page, which
                // is the document ShowWebView just loaded.
                super.doUpdateVisitedHistory(view, url, isReload);
                // 打开新页面后清除浏览记录
                if(needClearHistory)
                {
                    needClearHistory = false;
                    mWebView.clearHistory();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                // cur_url tracks the page actually shown, including followed links, for the back
                // button's comparison.
                cur_url = url;
            }
        });
    }

    public void InitNoticeiew()
    {
        noticeLayout = findViewById(R.id.firsty_activity_notice_layout);

        mExitButton = findViewById(R.id.firsty_activity_notice_bt_exit);
        mExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit ends the whole process, not just this screen.
                CloseGame();
            }
        });

        mRereadButton = findViewById(R.id.firsty_activity_notice_bt_reread);
        mRereadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-read returns to the info panel with its links and buttons.
                ShowInfoView();
            }
        });
    }

    public void ShowInfoView()
    {
        infoparentLayout.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.VISIBLE);
        noticeLayout.setVisibility(View.INVISIBLE);
        webLayout.setVisibility(View.INVISIBLE);
    }

    public void ShowWebView(String url)
    {
        infoparentLayout.setVisibility(View.INVISIBLE);
        infoLayout.setVisibility(View.INVISIBLE);
        noticeLayout.setVisibility(View.INVISIBLE);
        webLayout.setVisibility(View.VISIBLE);
        // loadUrl returns before the page loads, so base_url and needClearHistory are already set
        // when the history and finish callbacks for this load run.
        mWebView.loadUrl(url);
        base_url = url;

        needClearHistory = true;
    }

    public void  ShowNoticeView()
    {
        infoparentLayout.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.INVISIBLE);
        noticeLayout.setVisibility(View.VISIBLE);
        webLayout.setVisibility(View.INVISIBLE);
    }

    private void CheckPermission()
    {
        // Both layers are hidden before control leaves for the game.
        HideBox();

        // 检查结果不影响进入游戏
        for (int i = 0; i < permissions.length ; i ++) {
            ActivityCompat.checkSelfPermission(this, permissions[i]);
        }

        turnToGameActivity();
    }

    private void tellUserWhyNeedPermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage(R.string.gf_jp_permgrouplab_describe);
        builder.setPositiveButton(R.string.gf_jp_common_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions(FirstActivity.this, permissions, PERMISSIONS_REQUEST);
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each returned permission is checked, but only WRITE_EXTERNAL_STORAGE has a case, so any
        // other leaves isAll unchanged. An empty result, as from an interrupted request, keeps
        // isAll true and enters the game.
        if (requestCode == PERMISSIONS_REQUEST) {
            boolean isAll = true;
            for (int i = 0; i < permissions.length; i++) {
                switch (permissions[i]) {


                    case Manifest.permission.WRITE_EXTERNAL_STORAGE: {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            // The rationale check returns false once the system will no longer
                            // prompt, so in that case the user is sent to the settings page
                            // instead of being asked again.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                showRepeatTipsDialog(new String[]{permissions[i]});
                            } else {
                                showMissingPermissionDialog();
                            }
                            // A denial keeps the activity on this screen; the dialog's buttons
                            // then decide whether to ask again, open settings or finish.
                            isAll &= false;
                        }
                        break;
                    }
                }
            }

            if (isAll) {
                turnToGameActivity();
            }

        }
    }

    /**
     * 第一次拒绝后，再次申请权限时触发
     */
    private void showRepeatTipsDialog(final String[] perms) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage(R.string.gf_jp_permgrouplab_diss_alert);
        builder.setNegativeButton(R.string.gf_jp_common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel finishes this activity without entering the game.
                finish();
            }
        });
        builder.setPositiveButton(R.string.gf_jp_permgrouplab_request, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions(FirstActivity.this, perms, PERMISSIONS_REQUEST);
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 禁止后提示去APP设置页设置
     */
    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage(R.string.gf_jp_permgrouplab_setting_tip);
        builder.setNegativeButton(R.string.gf_jp_common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setPositiveButton(R.string.gf_jp_permgrouplab_setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This activity finishes right after opening the settings page, so its flow does
                // not continue when the user comes back.
                startAppSetting();
                finish();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI points the details screen at this app.
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    public void turnToGameActivity() {
        Log.d("MainActivity", "turnToGameActivity");
        Intent goPlayGameIntent = new Intent(this, GameActivity.class);
        startActivity(goPlayGameIntent);
        // Finishing removes this screen from the back stack once the game activity has been
        // started.
        finish();
    }
}
