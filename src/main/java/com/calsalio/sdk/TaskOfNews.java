/*
 * Sends requests to a task server and reports each raw response string back through
 * OnTaskInfoReceived. RegisterApp stores the credentials in static TaskSettings fields, builds the
 * shared OkHttpClient and posts the registration; getDayTaskInfo posts with an empty parameter map
 * over that same client, so it relies on RegisterApp having run first. Both go through
 * requestServerAsync, which runs ServerRequestAction on an I/O thread and hands the result to
 * TaskInfoSubscriber on the Android main thread.
 */
package com.calsalio.sdk;

import androidx.lifecycle.Lifecycle;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.Subscription;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class TaskOfNews {

    /**
     * Source of lifecycle events for bindToLifecycle; the stream ends when RxLifecycle sees an
     * event from this subject.
     */
    private final rx.subjects.BehaviorSubject<Lifecycle.Event> lifecycleSubject = rx.subjects.BehaviorSubject.create();
    /**
     * Static, so every TaskOfNews instance shares it; only initHttpUtil assigns it.
     */
    public static OkHttpClient okHttpClient;

    /**
     * Callbacks run on the main thread because requestServerAsync observes on
     * AndroidSchedulers.mainThread().
     */
    public interface OnTaskInfoReceived {
        void onSuccess(String jsonInfo);

        void onFailure(Throwable error);
    }

    /**
     * 注册应用
     *
     * @param merchantId       应用标识 (appId)
     * @param merchantKey      应用密钥 (appSecret)
     * @param userIdentity     用户标识
     * @param taskNeedCount    任务数量
     * @param callback         请求结果回调
     */
    public void RegisterApp(String merchantId, String merchantKey,String userIdentity ,int taskNeedCount,OnTaskInfoReceived callback) {
        // These static fields are process-wide, so a later RegisterApp call overwrites values set
        // by an earlier one.
        com.bytedance.sdk.commonsdk.biz.proguard.http.TaskSettings.userIdentity = userIdentity;
        com.bytedance.sdk.commonsdk.biz.proguard.http.TaskSettings.appSecret = merchantKey;
        com.bytedance.sdk.commonsdk.biz.proguard.http.TaskSettings.appId = merchantId;
        com.bytedance.sdk.commonsdk.biz.proguard.http.TaskSettings.taskNeedCount = taskNeedCount;
        String urlPath = "api/web/third-app/third-app-register";
        String requestType = "post";
        // Each registration replaces the shared client before the request that will use it is
        // queued.
        initHttpUtil();
        HashMap<String, String> param = new HashMap<>();
        param.put("appId", merchantId); // appid

        param.put("appSecret", merchantKey); // appSecret
        param.put("userIdentity", userIdentity); // 用户标识
        // The int is sent as decimal text, e.g. 5 becomes "5".
        param.put("taskNeedCount", taskNeedCount + ""); // 任务数量
        requestServerAsync(urlPath, requestType, param, new com.bytedance.sdk.commonsdk.biz.proguard.http.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                // A null callback is allowed; the result is then dropped.
                if (null != callback) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (null != callback) {
                    callback.onFailure(e);
                }
            }
        });
    }

    private final <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycle.bind(lifecycleSubject);
    }


    /**
     * Connect waits up to 10 seconds and each read up to 20 seconds.
     */
    private void initHttpUtil() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    /**
     * subscribeOn(io) keeps the blocking HttpCall.execute off the calling thread, and
     * observeOn(mainThread) moves the delivery to the UI thread. The returned Subscription can
     * cancel the delivery.
     */
    private Subscription requestServerAsync(String urlPath, final String requestType, final HashMap<String, String> param, final com.bytedance.sdk.commonsdk.biz.proguard.http.RequestCallback callback) {

        ServerRequestAction requestAction = new ServerRequestAction(urlPath, requestType, param);
        return rx.Observable.create(requestAction)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TaskInfoSubscriber(callback));
    }


    /**
     * No parameters are added here.
     */
    public void getDayTaskInfo( OnTaskInfoReceived callback) {
        String urlPath = "api/web/third-app/third-app-day-task-data";
        String requestType = "post";
        HashMap<String, String> param = new HashMap<>();
        requestServerAsync(urlPath, requestType, param, new com.bytedance.sdk.commonsdk.biz.proguard.http.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                if (null != callback) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (null != callback) {
                    callback.onFailure(e);
                }
            }
        });
    }


    /**
     * Performs one blocking request per subscription and emits its body as a single item.
     */
    public class ServerRequestAction implements rx.Observable.OnSubscribe {

        public String url;

        public HashMap<String, String> params;

        public String method;

        public ServerRequestAction(String url, String method, HashMap<String, String> params) {
            this.url = url;
            this.params = params;
            this.method = method;
        }

        @Override
        public void call(Object o) {
            Subscriber subscriber = (Subscriber) o;
            try {
                // Any exception from the request becomes onError instead of propagating to the
                // scheduler thread.
                String str = com.bytedance.sdk.commonsdk.biz.proguard.http.HttpCall.execute(okHttpClient, url, method, params);
                subscriber.onNext(str);
                // Emits exactly one item and then completes, so onNext fires at most once per
                // request.
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }


    }

    /**
     * Adapts the observable's item or error to RequestCallback; onCompleted needs no action
     * because the single onNext already delivered the result.
     */
    public class TaskInfoSubscriber implements rx.Observer {
        public com.bytedance.sdk.commonsdk.biz.proguard.http.RequestCallback callback;

        public TaskInfoSubscriber(com.bytedance.sdk.commonsdk.biz.proguard.http.RequestCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // The wrapped callback is notified before the stack trace is printed.
            callback.onError(e);
            e.printStackTrace();
        }

        @Override
        public void onNext(Object o) {
            // The cast holds because ServerRequestAction emits only the String returned by
            // HttpCall.execute.
            String jsonString = (String) o;
            callback.onSuccess(jsonString); // 返回任务详细数据
        }
    }
}
