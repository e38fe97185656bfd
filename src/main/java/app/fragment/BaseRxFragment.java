/*
 * An Android Fragment base class that pushes each lifecycle callback into a BehaviorSubject as a
 * FragmentEvent, so Rx streams can be ended at the matching lifecycle event. request builds an
 * Observable whose RequestAction makes the HTTP call through HttpCall.execute on the IO scheduler.
 * The stream is bound to that lifecycle, and its result is delivered on the main thread to
 * ResponseSubscriber, which passes it on to a RequestCallback. httpClient stays null until
 * onCreate runs, so a request subscribed before then hands HttpCall.execute a null client.
 */
package app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.Observer;
import rx.Subscription;
import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.FragmentLifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * RxFragment 基础类
 */
    public class BaseRxFragment extends Fragment implements FragmentLifecycleProvider {
        /**
         * Built in onCreate with a 10 second connect timeout and a 20 second read timeout.
         * RequestAction reads it when the Observable is subscribed, not when request is called.
         */
        public OkHttpClient httpClient;

        /**
         * A BehaviorSubject replays the latest event to each new subscriber, so bindToLifecycle
         * can tell which stage the fragment is in even when a stream subscribes long after that
         * event.
         */
        public final rx.subjects.BehaviorSubject<FragmentEvent> lifecycleSubject = rx.subjects.BehaviorSubject.create();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Start-type events are sent after super, so subscribers see a fragment that has
            // already finished that stage.
            this.lifecycleSubject.onNext(FragmentEvent.CREATE);

            this.httpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            this.lifecycleSubject.onNext(FragmentEvent.ATTACH);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            this.lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
        }

        @Override
        public void onDestroyView() {
            // Teardown events are sent before super, so streams bound to them are unsubscribed
            // while the view still exists.
            this.lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
            super.onDestroyView();
        }

        @Override
        public void onDetach() {
            this.lifecycleSubject.onNext(FragmentEvent.DETACH);
            super.onDetach();
        }

        @Override
        public void onDestroy() {
            this.lifecycleSubject.onNext(FragmentEvent.DESTROY);
            super.onDestroy();
        }

        /**
         * The request is blocking and is subscribed on the IO scheduler, and the callback runs on
         * the main thread. Because of bindToLifecycle, a request started after CREATE_VIEW is cut
         * off at DESTROY_VIEW, and its callback then never fires. The returned Subscription lets
         * the caller cancel it earlier.
         */
        public Subscription request(String url, String method, HashMap<String, String> params, com.bytedance.sdk.commonsdk.biz.proguard.http.RequestCallback callback) {
            return rx.Observable.create(new RequestAction(url, method, params))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .compose(this.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseSubscriber(callback));
        }

        @Override
        public final <T> com.trello.rxlifecycle.LifecycleTransformer<T> bindToLifecycle() {
            // RxLifecycle maps the last seen event to its closing event: CREATE to DESTROY, ATTACH
            // to DETACH, CREATE_VIEW to DESTROY_VIEW.
            return RxLifecycle.bindFragment(this.lifecycleSubject);
        }

        @Override
        public final rx.Observable<com.trello.rxlifecycle.FragmentEvent> lifecycle() {
            return this.lifecycleSubject.asObservable();
        }

        @Override
        public final <T> com.trello.rxlifecycle.LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
            // Ends the stream when the given event is emitted, whatever stage the fragment was in
            // when it subscribed.
            return RxLifecycle.bindUntilEvent(this.lifecycleSubject, event);
        }

        /**
         * 请求订阅处理类
         */
        public class RequestAction implements rx.Observable.OnSubscribe {
            public String url;
            public HashMap<String, String> params;
            public String method;

            public RequestAction(String url, String method, HashMap<String, String> params) {
                this.url = url;
                this.params = params;
                this.method = method;
            }

            @Override
            public void call(Object target) {
                // This is the raw OnSubscribe type, so the argument arrives as Object and has to
                // be cast.
                Subscriber subscriber = (Subscriber) target;
                try {
                    String content = com.bytedance.sdk.commonsdk.biz.proguard.http.HttpCall.execute(httpClient, url, method, params);
                    subscriber.onNext(content);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // Any exception from the HTTP call is sent as onError and reaches
                    // ResponseSubscriber.onError on the main thread.
                    subscriber.onError(e);
                }
            }
        }

        /**
         * 请求订阅者模式
         */
        public class ResponseSubscriber implements Observer {
            public com.bytedance.sdk.commonsdk.biz.proguard.http.RequestCallback callback;

            public ResponseSubscriber(com.bytedance.sdk.commonsdk.biz.proguard.http.RequestCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onNext(Object target) {
                // The cast holds because RequestAction only emits the String content it got from
                // HttpCall.execute.
                String response = (String) target;
                callback.onSuccess(response);
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
                error.printStackTrace();
            }

            /**
             * Nothing is done here because success has already been reported in onNext.
             */
            @Override
            public void onCompleted() {
            }
        }
    }
