/*
 * Click handler that delegates to the static JiantouMyWebViewActivity.showGuide method, passing
 * the activity it was built with.
 */
package app.ui.listener;

import android.view.View;

import com.calsalio.sdk.JiantouMyWebViewActivity;

    /**
     * WebView 事件监听器
     */
    public class WebViewClickListener implements View.OnClickListener {

        public final JiantouMyWebViewActivity activity;

        public WebViewClickListener(JiantouMyWebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            JiantouMyWebViewActivity.showGuide(activity);
        }
    }
