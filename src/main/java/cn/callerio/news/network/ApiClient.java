/*
 * Builds Retrofit services whose OkHttp interceptor rewrites every request: it adds the channel
 * parameter and, when news.server holds a parseable URL, swaps in that server.
 */
package cn.callerio.news.network;

import java.io.IOException;

import cn.callerio.news.MyApp;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services on URLConfig.SERVER_URL. The setting "news.server" (system property),
 * when given, sends every request to that server instead; it is read per request.
 */
public class ApiClient {
    public static final String SERVER_SETTING = "news.server";

    public static <T> T create(Class<T> service) {
        // Each create call builds its own client.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(redirect(chain.request())))
                .build();
        return new Retrofit.Builder()
                .baseUrl(URLConfig.SERVER_URL + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new RxErrorHandlingCallAdapterFactory())
                .build()
                .create(service);
    }

    private static Request redirect(Request request) throws IOException {
        String server = System.getProperty(SERVER_SETTING);
        // A blank property or an unparseable URL gives null, leaving the request unchanged apart
        // from the channel.
        HttpUrl base = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        // setQueryParameter replaces any existing channel value instead of adding a second one.
        HttpUrl.Builder url = request.url().newBuilder()
                .setQueryParameter("channel", MyApp.getChannel());
        if (base != null) {
            // Only scheme, host and port change; path and query stay as built from the base URL.
            url.scheme(base.scheme()).host(base.host()).port(base.port());
        }
        return request.newBuilder().url(url.build()).build();
    }
}
