/*
 * Holds either a successful Retrofit response or the throwable that kept it from arriving.
 * Construction goes only through the two factories, and each rejects null, so exactly one field is
 * set and isError tells which.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.adapter;

import javax.annotation.Nullable;

import retrofit2.Response;

/**
 * A response or the error that kept it from arriving.
 */
public final class Result<T> {
    @Nullable
    private final Response<T> response;
    @Nullable
    private final Throwable error;

    private Result(@Nullable Response<T> response, @Nullable Throwable error) {
        this.response = response;
        this.error = error;
    }

    public static <T> Result<T> of(Response<T> response) {
        if (response == null) throw new NullPointerException("response == null");
        return new Result<>(response, null);
    }

    public static <T> Result<T> error(Throwable error) {
        if (error == null) throw new NullPointerException("error == null");
        return new Result<>(null, error);
    }

    /**
     * Null for an error result, so callers check isError before reading it.
     */
    @Nullable
    public Response<T> response() {
        return response;
    }

    @Nullable
    public Throwable error() {
        return error;
    }

    public boolean isError() {
        return error != null;
    }
}
