/*
 * Adapts a stream of Retrofit responses into a stream of bodies. A successful response passes its
 * body on, and any other response becomes an HttpException sent to onError. After that error, the
 * wrapper ignores the upstream's later completion and sends any upstream error to the RxJava
 * plugin handler instead of a second onError.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.adapter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Emits the body of a successful response; any other response becomes an HttpException.
 */
final class BodyOnlyObservable<T> extends Observable<T> {
    private final Observable<Response<T>> upstream;

    BodyOnlyObservable(Observable<Response<T>> upstream) {
        this.upstream = upstream;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        upstream.subscribe(new BodyObserver<>(observer));
    }

    private static final class BodyObserver<R> implements Observer<Response<R>> {
        private final Observer<? super R> observer;
        /**
         * Set once onError has been sent for a failed response, so the downstream never gets a
         * second terminal event.
         */
        private boolean terminated;

        BodyObserver(Observer<? super R> observer) {
            this.observer = observer;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            observer.onSubscribe(disposable);
        }

        @Override
        public void onNext(Response<R> response) {
            if (response.isSuccessful()) {
                observer.onNext(response.body());
            } else {
                terminated = true;
                Throwable t = new HttpException(response);
                try {
                    observer.onError(t);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    // If the downstream's onError itself throws, both errors go to the global
                    // RxJava handler, since they can no longer be delivered.
                    RxJavaPlugins.onError(new CompositeException(t, inner));
                }
            }
        }

        @Override
        public void onComplete() {
            if (!terminated) {
                observer.onComplete();
            }
        }

        @Override
        public void onError(Throwable throwable) {
            if (!terminated) {
                observer.onError(throwable);
            } else {
                RxJavaPlugins.onError(new AssertionError("This should never happen! Report as a bug."));
            }
        }
    }
}
