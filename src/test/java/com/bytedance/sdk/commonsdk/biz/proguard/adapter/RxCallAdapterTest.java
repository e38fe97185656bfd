/*
 * Checks RxCallAdapterFactory against a MockWebServer: every Api method calls the same path and
 * only its RxJava 2 return type differs, while the response queued before each call decides the
 * outcome. Synchronous and async factories share one server; after shutdown a last call shows how
 * Result carries a network failure.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.adapter;

import org.junit.Test;

import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

import static org.junit.Assert.*;

/** E10: Retrofit calls adapted to RxJava 2 by the own call adapter. */
public class RxCallAdapterTest {
    /**
     * All methods hit path a, so the factory must choose its adapter from the return type alone.
     */
    interface Api {
        @GET("a") Observable<Map<String, Object>> body();
        @GET("a") Observable<Response<Map<String, Object>>> response();
        @GET("a") Observable<Result<Map<String, Object>>> result();
        @GET("a") Single<Map<String, Object>> single();
        @GET("a") Completable completable();
    }

    /**
     * Gson reads bodies into Map, so JSON numbers come back as Double, which is why the key reads
     * 1.0 for 1.
     */
    private static Api api(MockWebServer server, RxCallAdapterFactory factory) {
        return new Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(factory).build().create(Api.class);
    }

    @Test
    public void adaptsBodyResponseResultAndErrors() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        try {
            Api sync = api(server, RxCallAdapterFactory.create());
            server.enqueue(new MockResponse().setBody("{\"k\":1}"));
            assertEquals(1.0, sync.body().blockingFirst().get("k"));
            // A Response-typed call emits the 404 as a value instead of failing.
            server.enqueue(new MockResponse().setResponseCode(404).setBody("{}"));
            assertEquals(404, sync.response().blockingFirst().code());
            server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
            // A plain-body Single turns the 500 into an HttpException; materialize makes that
            // error a notification, so blockingGet returns it instead of throwing.
            Throwable error = sync.single().materialize().blockingGet().getError();
            assertEquals(500, ((HttpException) error).code());
            server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
            // Result wraps the 500 response as a value rather than an error.
            assertEquals(500, sync.result().blockingFirst().response().code());
            server.enqueue(new MockResponse().setBody("{}"));
            // Completable.blockingGet returns the error, or null when the call completes.
            assertNull(sync.completable().blockingGet());

            Api async = api(server, RxCallAdapterFactory.createAsync());
            server.enqueue(new MockResponse().setBody("{\"k\":2}"));
            // blockingGet waits for the async callback, so the async adapter is checked the same
            // way.
            assertEquals(2.0, async.single().blockingGet().get("k"));
        } finally {
            server.shutdown();
        }
        // The server is already shut down, so the connection fails and Result reports isError with
        // no response instead of throwing.
        Result<Map<String, Object>> failed = api(server, RxCallAdapterFactory.create()).result().blockingFirst();
        assertTrue(failed.isError());
        assertNull(failed.response());
    }
}
