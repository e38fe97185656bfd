/*
 * Shows the page named by the "url" extra in a configured WebView. When the page tries to open a
 * link containing "weixin", that link is opened in another app, the time is recorded and the
 * original page is reloaded. On return, onResume checks how long the user was away. More than 6000
 * ms triggers reportReadResult, which posts the article id to the server off the main thread and
 * then finishes with resultState set from the reply; a shorter absence only shows a dialog.
 * onDestroy posts resultState on EventBus, and waitingForReturn and leaveTime are the state
 * PageLoadClient shares with onResume.
 */
package com.calsalio.sdk;

import app.ui.listener.DialogDismissListener;
import app.ui.listener.WebViewClickListener;
import app.ui.listener.WebViewValueCallback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import rx.android.schedulers.AndroidSchedulers;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.trello.rxlifecycle.RxLifecycle;
import com.calsalio.sdk.base.BaseActivity;
import com.calsalio.sdk.bean.ReportDataBean;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class JiantouMyWebViewActivity extends BaseActivity {

    public static final int defaultState = 0;
    public WebView webView;
    public TextView textButton;
    public ProgressBar progressBar;

    public String url;
    public long articleId;                 // 文章Id
    public long leaveTime;                 // 用户离开的时间
    /**
     * Set by PageLoadClient when it hands a link to another app; onResume does nothing while it is
     * false, so the first resume after onCreate is ignored.
     */
    public boolean waitingForReturn = false;
    /**
     * Posted on EventBus in onDestroy; it becomes "read_success" only when a report reply has code
     * 200, otherwise it stays "refresh".
     */
    public String resultState = "refresh";

    public com.calsalio.sdk.hubert.guide.core.GuideController2 guideController;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiantou_webview);
        webView = findViewById(R.id.webview);
        textButton = findViewById(R.id.text_btn);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        url = getIntent().getStringExtra("url");
        // A missing "id" extra gives 0, and that 0 is what reportReadResult sends as the id.
        articleId = getIntent().getLongExtra("id", 0);

        WebSettings webSetting = webView.getSettings();
        //设置webview推荐使用的窗口。设置为true
        webSetting.setUseWideViewPort(true);
        // Third-party cookie acceptance exists only from API 21, so older devices keep just the
        // global cookie switch.
        if(Build.VERSION.SDK_INT >=  21){
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        webSetting.setLoadWithOverviewMode(true);
        //设置默认为utf-8
        webSetting.setDefaultTextEncodingName("utf-8");
        //允许js自动打开窗口
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setBuiltInZoomControls(false); // 不支持缩放
        webSetting.setSupportZoom(false); // 不支持放大缩小
        //不使用缓存
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setUserAgentString("Mozilla/5.0 (Linux; Android 5.1.1; Nexus 5 Build/LMY48B; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/43.0.2357.65 Mobile Safari/537.36");
        // Clears stored HTTP auth usernames and passwords so none are reused by this WebView.
        WebViewDatabase.getInstance(this).clearHttpAuthUsernamePassword();
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);


        webView.requestFocus();
        webView.setWebViewClient(new PageLoadClient());
        webView.setWebChromeClient(new ProgressWebChromeClient(this));

        webView.loadUrl(url);
        // The same JSHookAop.loadUrl call follows each loadUrl here and in PageLoadClient, so
        // every load of the url goes through both.
        JSHookAop.loadUrl(webView, url);

        textButton.setOnClickListener(new WebViewClickListener(this));
        textButton.setClickable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (waitingForReturn) {
            // Example: left at 10000 ms and back at 17500 ms gives 7500 > 6000, so the flag is
            // cleared and a report is sent with isBadLink false. Back at 16000 ms gives exactly
            // 6000, which is not greater, so the dialog shows, the flag stays true and the next
            // resume measures again from the same leaveTime.
            if(Math.abs(System.currentTimeMillis() - leaveTime) > 6000){
                System.out.println("两个时间戳相差大于 6 秒！");
                waitingForReturn = false;
                reportReadResult(false);
            }else{
                new AlertDialog.Builder(this).setTitle("提示")
                        .setMessage("阅读时间少于6秒，请重新阅读原文")
                        .setCancelable(false)
                        .setPositiveButton("确定", new DialogDismissListener(this)).show();
                System.out.println("两个时间戳相差小于或等于 6 秒！");
            }
        }
    }

    public final void reportReadResult(boolean isBadLink) {
        showLoadingDialog(null);
        // Seconds rather than milliseconds, sent as a string like the other report fields are read
        // by the server.
        long timeStamp = System.currentTimeMillis() / 1000;
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", articleId);
        map.put("isBadLink", isBadLink);
        map.put("timeStamp", timeStamp + "");
        com.bytedance.sdk.commonsdk.biz.proguard.http.RequestCallback response = new com.bytedance.sdk.commonsdk.biz.proguard.http.RequestCallback() {
            @Override
            public void onSuccess(String jsonResult) {
                dismissLoadingDialog();
                ReportDataBean reportDataBean = new Gson().fromJson(jsonResult, ReportDataBean.class);
                // Only code 200 counts as a successful read; both branches and onError finish the
                // activity, so onDestroy always posts whatever state was set here.
                if (reportDataBean.getCode() == 200) {
                    resultState = "read_success";
                } else {
                    resultState = "refresh";
                }
                finish();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                resultState = "refresh";
                finish();
            }
        };
        BaseActivity.HttpRequestAction action = new BaseActivity.HttpRequestAction("api/web/third-app/third-app-report-data", "post", map);
        // The request runs on the io scheduler and its callbacks come back on the main thread so
        // they can dismiss the dialog and finish; binding to lifecycleSubject ties the
        // subscription to the activity lifecycle.
        rx.Observable.create(action)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(RxLifecycle.bindActivity(lifecycleSubject))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseActivity.ResponseSubscriber(response));
    }

    @Override
    public void onDestroy() {
        // 将结果传递出去
        EventBus.getDefault().post(resultState);
        if (webView != null) {
            // The client is detached before destroy so no page callbacks reach the activity during
            // teardown.
            webView.setWebViewClient(null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back first walks the WebView history; with nothing to go back to it finishes the
        // activity and still passes the key on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 判断退出
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            finish();
        }

        return super.onKeyDown(keyCode, keyEvent);
    }

    public class PageLoadClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String link) {
            Log.i("tag", "shouldOverrideUrlLoading url: " + link);
            try {
                if (link.contains("weixin")) {
                    waitingForReturn = true;
                    leaveTime = System.currentTimeMillis();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    webView.loadUrl(url);
                    JSHookAop.loadUrl(webView, url);
                }
            }catch (Exception e){
                waitingForReturn = false;
                Log.i("tag", "aa");
            }

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("tag", "开始加载网页: " + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.i("tag", "网页加载失败:");
        }
    }

    /**
     * Builds a one-page guide from view_guide_simple3 with no click-to-dismiss ids, then runs a
     * script that clicks the page element with id js_name if it exists and returns "1", or "0" if
     * not; WebViewValueCallback receives that string. Needs activity.webView, which onDestroy sets
     * to null.
     */
    public static void showGuide(JiantouMyWebViewActivity activity) {
        com.bytedance.sdk.commonsdk.biz.proguard.guide.GuideBuilder builder = new com.bytedance.sdk.commonsdk.biz.proguard.guide.GuideBuilder(activity);
        builder.label = "jiantou_guide3";
        final com.bytedance.sdk.commonsdk.biz.proguard.page.GuidePage page = new com.bytedance.sdk.commonsdk.biz.proguard.page.GuidePage();
        page.layoutResId = R.layout.view_guide_simple3;
        page.clickToDismissIds = new int[0];
        builder.pages.add(page);
        builder.build();
        WebView webView = activity.webView;
        final String jsCode = "(function () { " +
                "var js_name = document.getElementById('js_name'); " +
                "if (js_name) { " +
                "js_name.click(); " +
                "return \"1\"; " +
                "} else { " +
                "return \"0\"; " +
                "} " +
                "})();";
        webView.evaluateJavascript(jsCode, new WebViewValueCallback(activity));
    }

}
