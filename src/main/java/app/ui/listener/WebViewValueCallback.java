/*
 * Receives the string result of a WebView value callback and reports a successful read to the
 * activity when that string contains "0".
 */
package app.ui.listener;

import android.util.Log;
import android.webkit.ValueCallback;

import com.calsalio.sdk.JiantouMyWebViewActivity;

    public class WebViewValueCallback implements ValueCallback<String> {

        public final JiantouMyWebViewActivity activity;

        public WebViewValueCallback(JiantouMyWebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceiveValue(String value) {
            // This is a substring check, so results such as "10" or a quoted "0" also match. Any
            // other value reports nothing, and a null value would throw.
            if (value.contains("0")) {
                activity.reportReadResult(true);
            }
            Log.i("tag", "aa");
        }
    }
