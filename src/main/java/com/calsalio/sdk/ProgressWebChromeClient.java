/*
 * Mirrors a web page's load progress into the host activity's progress bar and, once loading
 * reaches 100, finishes setting up the page and the guide. At 100 it makes the text button
 * clickable, hides the bar, injects a style that stops the page body from scrolling, and builds a
 * guide controller that highlights that button. The controller is built only while the activity
 * has none, so later completed loads reuse it. Clicking the highlight removes the guide layout and
 * calls the activity's static showGuide. JavaScript alerts and confirms fall through to the
 * default handling.
 */
package com.calsalio.sdk;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bytedance.sdk.commonsdk.biz.proguard.highlight.HighLight;
import com.bytedance.sdk.commonsdk.biz.proguard.page.GuidePage;
import com.bytedance.sdk.commonsdk.biz.proguard.highlight.HighlightOptions;
import com.bytedance.sdk.commonsdk.biz.proguard.highlight.HighlightView;

public class ProgressWebChromeClient extends WebChromeClient {

    /**
     * State shared with the activity: this class reads and writes its progressBar, textButton,
     * webView and guideController fields directly.
     */
    public final JiantouMyWebViewActivity activity;

    public ProgressWebChromeClient(JiantouMyWebViewActivity activity) {
        this.activity = activity;

    }


    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }


    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        activity.progressBar.setProgress(newProgress);//set progress
        // Progress runs from 0 to 100, and 100 can be reported more than once, which is why the
        // guide setup below is guarded by a null check.
        if (newProgress == 100) {
            activity.textButton.setClickable(true);
            activity.progressBar.setVisibility(View.GONE);

            // Appends a style element whose rule sets overflow hidden on body, so the loaded page
            // cannot scroll.
            String hideOverflowScript = "var style = document.createElement('style'); " +
                    "style.innerHTML = '" +
                    "body { " +
                    "overflow: hidden; " +
                    "}" +
                    "'; " +
                    "document.head.appendChild(style);";
            activity.webView.evaluateJavascript(hideOverflowScript, null);

            // Only the first completed load builds a controller; later reloads keep the existing
            // one and its touch mode.
            if (activity.guideController == null) {

                HighlightOptions closeSettings = new HighlightOptions();
                // The lambda reads activity.guideController when clicked, and that field is
                // assigned below before any click can arrive.
                closeSettings.onClickListener = v -> {
                    activity.guideController.removeGuideLayout();
                    JiantouMyWebViewActivity.showGuide(activity);
                };

                GuidePage page = new GuidePage();
                HighlightView highLight = new HighlightView(activity.textButton, HighLight.Shape.RECTANGLE, 0, 0);
                highLight.options = closeSettings;
                page.highLights.add(highLight);
                page.layoutResId = R.layout.view_guide_simple2;
                // An empty array means no view ids dismiss this page on click; closing goes
                // through the highlight listener instead.
                page.clickToDismissIds = new int[0];

                com.bytedance.sdk.commonsdk.biz.proguard.guide.GuideBuilder builder =
                        new com.bytedance.sdk.commonsdk.biz.proguard.guide.GuideBuilder(activity);
                builder.label = "jiantou_guide2";
                builder.pages.add(page);
                activity.guideController = builder.build();
                activity.guideController.touchOtherMode = 1;
            }

        } else {
            // Any value below 100, for example from a new navigation, shows the bar again.
            activity.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
