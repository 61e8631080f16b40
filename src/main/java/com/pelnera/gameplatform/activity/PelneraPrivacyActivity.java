/*
 * Shows one of four web documents in a WebView, chosen by the integer extra SHOW_VIEW_NUMBER, and
 * sets a matching title. onCreate reads the extra, then InitTitle, InitWebview and ShowInfo run in
 * that order; ShowInfo needs mWebView, so it must follow InitWebview. ShowInfo records the
 * document's start address in base_url, and the WebViewClient records each finished page in
 * cur_url. The title back button compares the two and then either steps back in WebView history,
 * finishes the activity, or reloads the start document.
 */
package com.pelnera.gameplatform.activity;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.net.http.SslError;
import android.os.Bundle;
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

import com.pelnera.sunbornplatformsdk.uc.R;

public class PelneraPrivacyActivity extends Activity {
    TextView mTextTitle;
    Button mButtonBack;
    WebView mWebView;

    private Button mExitButton;

    /**
     * Selects both the title and the document: 0 is the agreement, 1 privacy, 2 the collected-info
     * list and 3 the third-party sharing list. A missing extra gives 0, and any other value falls
     * back to privacy.
     */
    private int show_view_number = 0;

    String weburl_agreement = "https://cdn.example/website/sources/gf1_agreement.html";
    String weburl_privacy = "https://cdn.example/website/sources/gf1_privacy.html";
    String weburl_collectinfo = "https://cdn.example/website/sources/gf1_collectlist.html";
    String weburl_thirdsdk = "https://cdn.example/website/sources/gf1_sharelist.html";
    String base_url = "";
    /**
     * Updated only in onPageFinished, so it stays empty until the first page has finished loading.
     */
    String cur_url = "";

    /**
     * ShowInfo sets this so the next history update wipes older entries, which leaves the start
     * document as the first entry.
     */
    boolean needClearHistory = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since window features can't be requested once content
        // has been added.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.getWindow().setFormat(PixelFormat.RGBX_8888);
        setContentView(R.layout.activity_pelnera_gamesdk_privacy);

        // 获取传入的view ID
        show_view_number = getIntent().getIntExtra("SHOW_VIEW_NUMBER",0);

        // 初始化视图
        InitView();
    }

    private void InitView()
    {
        // 初始化标题栏
        InitTitle();
        // 初始化WebView
        InitWebview();

        // 显示默认页面
        ShowInfo();
    }

    private void InitTitle()
    {
        // 标题返回按钮
        mButtonBack = findViewById(R.id.pelnera_gamesdk_privacy_activity_title_back);
        mButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 如果当前页面的url与首页base的一致，才执行back功能。进行退出activity
                try{
                    // On the start page, the button steps back through WebView history or closes
                    // the activity. On any other page it reloads the start document, and that
                    // includes the moment before the first load finishes, while cur_url is still
                    // empty.
                    if(cur_url.equals(base_url)) {
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        }else {
                            finish();
                        }
                    }else{
                        ShowInfo();
                    }
                } catch (Exception e){
                    // Any failure in the check above also falls back to reloading the start
                    // document.
                    ShowInfo();
                }
            }
        });
        // 标题文本
        mTextTitle = findViewById(R.id.pelnera_gamesdk_privacy_activity_title);

        // Uses the same number-to-document mapping as the switch in ShowInfo, so the two switches
        // must stay in step when a document is added.
        switch (show_view_number)
        {
            case 0: // 服务协议
            {
                mTextTitle.setText(R.string.pelnera_gamesdk_string_agreement_title);
                break;
            }
            case 1: // 隐私政策
            {
                mTextTitle.setText(R.string.pelnera_gamesdk_string_privacy_title);
                break;
            }
            case 2: // 个人信息采集清单
            {
                mTextTitle.setText(R.string.pelnera_gamesdk_string_collectinfo_title);
                break;
            }
            case 3: // 第三方信息共享清单
            {
                mTextTitle.setText(R.string.pelnera_gamesdk_string_thirdsdk_title);
                break;
            }
            default:
            {
                mTextTitle.setText(R.string.pelnera_gamesdk_string_privacy_title);
            }
        }
    }

    public void InitWebview()
    {
        mWebView = findViewById(R.id.pelnera_gamesdk_privacy_activity_window_webview);
        WebSettings settings = mWebView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);

        mWebView.setWebChromeClient(new WebChromeClient());
        // Every link opens inside this WebView rather than in another app; the two overloads cover
        // both the older string callback and the newer request callback.
        mWebView.setWebViewClient(new WebViewClient(){
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
            {
                view.loadUrl(request.getUrl().toString());
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load of any page whose certificate check fails.
                handler.cancel();
            }

            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload)
            {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Runs once per ShowInfo call, and the flag is cleared first so later navigations
                // build history normally. For example, if the user reads a linked page and presses
                // back, ShowInfo reloads the start page and this drops the earlier entries.
                if(needClearHistory == true)
                {
                    needClearHistory = false;
                    mWebView.clearHistory();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view,url);
                cur_url = url;
            }
        });
    }

    public void ShowInfo()
    {
        // 显示隐私条款页面
        String url = weburl_privacy;
        switch (show_view_number)
        {
            case 0: // 服务协议
            {
                url = weburl_agreement;
                break;
            }
            case 1: // 隐私政策
            {
                url = weburl_privacy;
                break;
            }
            case 2: // 个人信息采集清单
            {
                url = weburl_collectinfo;
                break;
            }
            case 3: // 第三方信息共享清单
            {
                url = weburl_thirdsdk;
                break;
            }
            default:
            {
                url = weburl_privacy;
            }
        }
        base_url = url;
        // loadUrl returns before the navigation is committed, so raising the flag afterwards still
        // catches this load's history update.
        mWebView.loadUrl(url);
        needClearHistory = true;
    }
}
