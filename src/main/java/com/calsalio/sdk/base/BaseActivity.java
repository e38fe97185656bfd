/*
 * Base activity that gives subclasses a shared HTTP client, one reusable blocking loading dialog,
 * a lifecycle event stream and two Rx adapters for requests. HttpRequestAction runs a synchronous
 * call with this activity's client when subscribed, emitting the response string and then
 * completing, or emitting the error. ResponseSubscriber hands that string or error to a
 * RequestCallback. The client is only created in onCreate, so requests must be subscribed after it
 * runs. onDestroy publishes DESTROY and dismisses the dialog before the superclass teardown.
 */
package com.calsalio.sdk.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import rx.Subscriber;
import rx.subjects.BehaviorSubject;
import com.trello.rxlifecycle.ActivityEvent;
import com.calsalio.sdk.R;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class BaseActivity extends AppCompatActivity {

    /**
     * A BehaviorSubject hands the latest event to each new subscriber. Only CREATE and DESTROY are
     * pushed here.
     */
    public final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    public com.bytedance.sdk.commonsdk.biz.proguard.countdown.ProgressDialog loadingDialog;
    public OkHttpClient httpClient;

    /**
     * Creates the dialog on first use and makes it non-cancelable. It sets the message and shows
     * the dialog only when it is not already showing, so a second call while it is visible keeps
     * the old text. A null or empty msg falls back to the default text. Off the UI thread, the
     * show is posted, so the dialog may be returned before it appears.
     */
    public com.bytedance.sdk.commonsdk.biz.proguard.countdown.ProgressDialog showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new com.bytedance.sdk.commonsdk.biz.proguard.countdown.ProgressDialog(this, R.style.MyDialogStyle, "");
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            final String message = TextUtils.isEmpty(msg) ? "正在加载..." : msg;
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
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        // Connect timeout 10 seconds, read timeout 20 seconds; shared by every HttpRequestAction
        // of this activity.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public void dismissLoadingDialog() {
        // Does nothing if showLoadingDialog was never called.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        // Dismissed before super.onDestroy so the dialog is closed while its window still exists.
        dismissLoadingDialog();
        super.onDestroy();
    }


    public class HttpRequestAction implements rx.Observable.OnSubscribe {

        public String url;
        public HashMap<String, ?> params;
        public String method;

        public HttpRequestAction(String url, String method, HashMap<String, ?> params) {
            this.url = url;
            this.params = params;
            this.method = method;
        }

        @Override
        public void call(Object o) {
            Subscriber subscriber = (Subscriber) o;
            try {
                String jsonStr = com.bytedance.sdk.commonsdk.biz.proguard.http.HttpCall.execute(httpClient, url, method, params);
                subscriber.onNext(jsonStr);
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }
    }

    public class ResponseSubscriber implements rx.Observer {

        public com.bytedance.sdk.commonsdk.biz.proguard.http.RequestCallback callback;

        public ResponseSubscriber(com.bytedance.sdk.commonsdk.biz.proguard.http.RequestCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // The callback is told of the failure before the stack trace is printed.
            callback.onError(e);
            e.printStackTrace();
        }

        @Override
        public void onNext(Object o) {
            // The cast relies on upstream emitting Strings, as HttpRequestAction does.
            String s = (String) o;
            callback.onSuccess(s);
        }
    }

}
