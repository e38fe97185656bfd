/*
 * Wraps an async Rx call adapter so that Observable calls report every error as a
 * RetrofitException chosen by the failure's type.
 */
package cn.callerio.news.network;

import com.bytedance.sdk.commonsdk.biz.proguard.adapter.RxCallAdapterFactory;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Retrofit;

/**
 * Wraps the Rx call adapter (calls run on OkHttp's threads) so every failure of an Observable call
 * arrives as a RetrofitException.
 */
public class RxErrorHandlingCallAdapterFactory extends CallAdapter.Factory {
    private final RxCallAdapterFactory original = RxCallAdapterFactory.createAsync();

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        CallAdapter<?, ?> adapter = original.get(returnType, annotations, retrofit);
        // Null lets Retrofit try the next factory when the delegate cannot handle the return type.
        return adapter == null ? null : new Wrapper<>(adapter);
    }

    private static final class Wrapper<R> implements CallAdapter<R, Object> {
        private final CallAdapter<R, ?> wrapped;

        Wrapper(CallAdapter<R, ?> wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public Type responseType() {
            return wrapped.responseType();
        }

        @Override
        public Object adapt(Call<R> call) {
            Object adapted = wrapped.adapt(call);
            // Other adapted types pass through unchanged, so their errors are not converted.
            if (!(adapted instanceof Observable)) {
                return adapted;
            }
            // The URL is taken once here and reused for any HTTP error of this call.
            String url = call.request().url().toString();
            return ((Observable<?>) adapted).onErrorResumeNext((Throwable t) -> Observable.error(asRetrofitException(url, t)));
        }
    }

    static RetrofitException asRetrofitException(String url, Throwable throwable) {
        // Checked first so an error that is already converted is returned as is, not wrapped
        // again.
        if (throwable instanceof RetrofitException) {
            return (RetrofitException) throwable;
        }
        // Example: a 404 answer arrives as HttpException and becomes an HTTP error carrying the
        // response; a timeout, being an IOException, becomes a network error.
        if (throwable instanceof HttpException) {
            return RetrofitException.httpError(url, ((HttpException) throwable).response());
        }
        if (throwable instanceof IOException) {
            return RetrofitException.networkError((IOException) throwable);
        }
        return RetrofitException.unexpectedError(throwable);
    }
}
