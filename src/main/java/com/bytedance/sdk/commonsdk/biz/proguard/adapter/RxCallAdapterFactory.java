/*
 * Picks a call adapter from a service method's declared return type. Completable gets one with a
 * Void response type. Observable, Flowable, Single and Maybe must be parameterized, and their type
 * argument decides whether the adapter carries the body, the whole Response or a Result. Any other
 * raw type returns null, so Retrofit asks the next factory. The isAsync flag chosen through create
 * or createAsync is passed to every adapter made.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.adapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets service methods return Observable, Flowable, Single, Maybe or Completable of a body,
 * Response or Result. Calls run synchronously on the subscribing thread, or on OkHttp's threads
 * when created async.
 */
public final class RxCallAdapterFactory extends CallAdapter.Factory {
    private final boolean isAsync;

    private RxCallAdapterFactory(boolean isAsync) {
        this.isAsync = isAsync;
    }

    public static RxCallAdapterFactory create() {
        return new RxCallAdapterFactory(false);
    }

    public static RxCallAdapterFactory createAsync() {
        return new RxCallAdapterFactory(true);
    }

    @Override
    public @Nullable CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        Class<?> rawType = getRawType(returnType);
        // Checked before the parameterized test because Completable carries no type argument to
        // read.
        if (rawType == Completable.class) {
            return new RxCallAdapter<>(Void.class, null, isAsync, false, true, false, false, false, true);
        }
        boolean isFlowable = rawType == Flowable.class;
        boolean isSingle = rawType == Single.class;
        boolean isMaybe = rawType == Maybe.class;
        if (rawType != Observable.class && !isFlowable && !isSingle && !isMaybe) {
            return null;
        }
        // A bare Single has nothing to take the response type from, so lookup fails with "Single
        // return type must be parameterized as Single<Foo> or Single<? extends Foo>" instead of
        // failing at call time.
        if (!(returnType instanceof ParameterizedType)) {
            String name = isFlowable ? "Flowable" : isSingle ? "Single" : isMaybe ? "Maybe" : "Observable";
            throw new IllegalStateException(name + " return type must be parameterized as " + name
                    + "<Foo> or " + name + "<? extends Foo>");
        }
        // Upper bound, so Observable<? extends User> resolves to User.
        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        Class<?> rawObservableType = getRawType(observableType);
        Type responseType;
        boolean isResult = false;
        boolean isBody = false;
        // Observable<Response<User>> gives User with isResult false, Single<Result<User>> gives
        // User with isResult true, and Observable<User> gives User with isBody true.
        if (rawObservableType == Response.class || rawObservableType == Result.class) {
            if (!(observableType instanceof ParameterizedType)) {
                throw new IllegalStateException(rawObservableType.getSimpleName()
                        + " must be parameterized as " + rawObservableType.getSimpleName() + "<Foo>");
            }
            responseType = getParameterUpperBound(0, (ParameterizedType) observableType);
            isResult = rawObservableType == Result.class;
        } else {
            responseType = observableType;
            isBody = true;
        }
        return new RxCallAdapter<>(responseType, null, isAsync, isResult, isBody, isFlowable, isSingle, isMaybe, false);
    }
}
