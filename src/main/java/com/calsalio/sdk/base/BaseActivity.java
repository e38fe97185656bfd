package com.calsalio.sdk.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.commonsdk.biz.proguard.ou3007u3007.u3007O;
import com.bytedance.sdk.commonsdk.biz.proguard.u30070u3007u30070ooo.O8u3007oO8u300788;
import com.trello.rxlifecycle.ActivityEvent;
import com.calsalio.sdk.R;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class BaseActivity extends AppCompatActivity {

    /**
     * Receives CREATE in onCreate and DESTROY in onDestroy.
     */
    public final O8u3007oO8u300788<ActivityEvent> lifecycleSubject = O8u3007oO8u300788.〇O();
    public com.bytedance.sdk.commonsdk.biz.proguard.Ou3007o88O0.u3007Ooo loadingDialog;
    public OkHttpClient httpClient;

    /**
     * Creates a single dialog lazily and reuses it on later calls. Back and outside touches cannot
     * cancel it, so callers must call dismissLoadingDialog.
     */
    public com.bytedance.sdk.commonsdk.biz.proguard.Ou3007o88O0.u3007Ooo showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new com.bytedance.sdk.commonsdk.biz.proguard.Ou3007o88O0.u3007Ooo(this, R.style.MyDialogStyle, "");
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            final String message = TextUtils.isEmpty(null) ? "正在加载..." : null;
            // Showing is posted to the UI thread, so this method may be called from a background
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((TextView) loadingDialog.findViewById(R.id.tv_message)).setText(message);
                    loadingDialog.show();
                }
            });
        }
        return loadingDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.O8〇oO8〇88(ActivityEvent.CREATE);
        // Each activity gets its own client, with a 10 s connect timeout and a 20 s read timeout.
        // Requests made before onCreate find httpClient null.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy, while the window still belongs to a live
        // activity, which avoids a leaked-window error.
        lifecycleSubject.O8〇oO8〇88(ActivityEvent.DESTROY);
        dismissLoadingDialog();
        super.onDestroy();
    }


    /**
     * Runs the request synchronously on whatever thread invokes call. On success it emits the JSON
     * string and then the no-argument completion. Any exception goes to the error path instead, so
     * completion never follows an error.
     */
    public class HttpRequestAction implements com.bytedance.sdk.commonsdk.biz.proguard.ou3007u3007.u3007Ooo.O8u3007oO8u300788 {

        public String url;
        public HashMap<String, String> params;
        public String functionName;

        public HttpRequestAction(String url, String functionName, HashMap<String, String> params) {
            this.url = url;
            this.params = params;
            this.functionName = functionName;
        }

        @Override
        public void call(Object o) {
            u3007O subscriber = (u3007O) o;
            try {
                String jsonStr = com.bytedance.sdk.commonsdk.biz.proguard.ou300788.u3007Ooo.O8〇oO8〇88(httpClient, url, functionName, params);
                subscriber.O8〇oO8〇88(jsonStr);
                subscriber.O8〇oO8〇88();
            } catch (Exception e) {
                subscriber.O8〇oO8〇88(e);
            }
        }
    }

    /**
     * Completion is ignored. Errors are passed to the callback and then printed. Emitted values
     * are cast to String, so anything else throws ClassCastException.
     */
    public class ResponseSubscriber implements com.bytedance.sdk.commonsdk.biz.proguard.ou3007u3007.u3007O8 {

        public com.bytedance.sdk.commonsdk.biz.proguard.ou300788.O8u3007oO8u300788 callback;

        public ResponseSubscriber(com.bytedance.sdk.commonsdk.biz.proguard.ou300788.O8u3007oO8u300788 callback) {
            this.callback = callback;
        }

        @Override
        public void O8〇oO8〇88() {

        }

        @Override
        public void O8〇oO8〇88(Throwable e) {
            callback.O8〇oO8〇88(e);
            e.printStackTrace();
        }

        @Override
        public void O8〇oO8〇88(Object o) {
            String s = (String) o;
            callback.O8〇oO8〇88(s);
        }
    }

}
