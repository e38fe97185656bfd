/*
 * Retrofit call adapter that turns a Call into the RxJava type selected by the flags passed to its
 * constructor. adapt first picks CallEnqueueObservable or CallExecuteObservable as the response
 * source, depending on isAsync. It may then wrap that source to emit Result or body items, or
 * subscribe it on the stored scheduler. Finally it converts the stream to Flowable, Single, Maybe
 * or Completable, checked in that order, and falls back to a plain Observable.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.adapter;

import retrofit2.CallAdapter;
import retrofit2.Call;
import retrofit2.Response;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Type;

import javax.annotation.Nullable;

final class RxCallAdapter<R> implements CallAdapter<R, Object> {
    /**
     * Returned by responseType, which Retrofit uses to choose the converter for the response body.
     */
    private final Type type;
    @Nullable
    private final Scheduler scheduler;
    private final boolean isAsync;
    private final boolean isResult;
    private final boolean isBody;
    private final boolean isFlowable;
    private final boolean isSingle;
    private final boolean isMaybe;
    private final boolean isCompletable;

    RxCallAdapter(Type type, @Nullable Scheduler scheduler, boolean isAsync,
                  boolean isResult, boolean isBody, boolean isFlowable,boolean isSingle, boolean isMaybe, boolean isCompletable
    ) {
        this.type = type;
        this.scheduler = scheduler;
        this.isAsync = isAsync;
        this.isResult = isResult;
        this.isBody = isBody;
        this.isFlowable = isFlowable;
        this.isSingle = isSingle;
        this.isMaybe = isMaybe;
        this.isCompletable = isCompletable;
    }

    @Override
    public Type responseType() {
        return type;
    }

    @Override
    public Object adapt(Call<R> call) {
        Observable<Response<R>> responseObservable = isAsync ? new CallEnqueueObservable<>(call)
                : new CallExecuteObservable<>(call);


        Observable<?> observable;
        // isResult wins over isBody; with neither set, raw Response items are emitted.
        if (isResult) {
            observable = new ResultObservable<>(responseObservable);
        } else if (isBody) {
            observable = new BodyOnlyObservable<>(responseObservable);
        } else {
            observable = responseObservable;
        }

        // subscribeOn is applied before the type conversion below, so every target type inherits
        // it; a null scheduler adds nothing.
        if(scheduler != null) {
            observable = observable.subscribeOn(scheduler);
        }
        // Only the first set flag among Flowable, Single, Maybe and Completable takes effect.
        // LATEST keeps just the newest item when the consumer falls behind.
        if (isFlowable) {
            return observable.toFlowable(BackpressureStrategy.LATEST);
        }
        if (isSingle) {
            // singleOrError signals an error if the source completes empty or emits more than one
            // item. singleElement, below, completes empty in the first case.
            return observable.singleOrError();
        }
        if (isMaybe) {
            return observable.singleElement();
        }
        if (isCompletable) {
            return observable.ignoreElements();
        }
        // Passes the plain Observable through the global RxJava assembly hook.
        return RxJavaPlugins.onAssembly(observable);
    }



}
