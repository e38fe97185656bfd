/*
 * Turns a stream of Retrofit responses into a stream of Result values, so failures arrive as items
 * instead of errors. subscribeActual wraps each subscriber in a ResultObserver and subscribes it
 * to the wrapped response source. The observer passes the subscription handle through unchanged,
 * maps each response through Result.of, and turns an upstream error into one Result.error item
 * followed by completion.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.adapter;

import retrofit2.Response;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

final class ResultObservable<T> extends Observable<Result<T>> {
    private final Observable<Response<T>> body;

    ResultObservable(Observable<Response<T>> body) {
        this.body = body;
    }

    @Override
    protected void subscribeActual(Observer<? super Result<T>> observer) {
        body.subscribe(new ResultObserver<>(observer));
    }

    private static class ResultObserver<R> implements Observer<Response<R>> {
        private final Observer<? super Result<R>> downstream;

        ResultObserver(Observer<? super Result<R>> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            downstream.onSubscribe(disposable);
        }

        @Override
        public void onNext(Response<R> response) {
            emitResult(response);
        }


        public void emitResult(Response<R> response) {
            downstream.onNext(Result.of(response));
        }

        @Override
        public void onError(Throwable throwable) {
            try {
                // The upstream error is delivered as an ordinary item. If the downstream throws
                // while receiving it, that throwable goes to downstream.onError instead, and the
                // return skips onComplete.
                downstream.onNext(Result.error(throwable));
            } catch (Throwable t2) {
                try {
                    downstream.onError(t2);
                } catch (Throwable t3) {
                    // A failure inside onError has nowhere left to go downstream. throwIfFatal
                    // rethrows fatal errors, and any other error is combined with the earlier one
                    // and sent to the global RxJava error hook.
                    Exceptions.throwIfFatal(t3);
                    RxJavaPlugins.onError(new CompositeException(t2, t3));
                }
                return;
            }


            downstream.onComplete();
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }
    }
}
