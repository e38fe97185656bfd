/*
 * Runtime exception that sorts failed Retrofit calls into three kinds. HTTP carries the url and
 * response, NETWORK wraps an IOException, and UNEXPECTED wraps any other throwable. The factory
 * methods build the message and print the cause's stack trace for the last two kinds.
 * isNetworkError lets callers tell connectivity failures from server replies.
 */
package cn.callerio.news.network;

import cn.callerio.news.MyApp;
import cn.callerio.news.R;

import retrofit2.Response;

import java.io.IOException;

public class RetrofitException extends RuntimeException {
    private final String url;
    private final Response<?> response;
    private final Kind kind;

    public static RetrofitException httpError(String url, Response<?> response) {
        // For example, status 404 with message "Not Found" gives "404 Not Found".
        String message = response.code() + " " + response.message();
        return new RetrofitException(message, url, response, Kind.HTTP, null);
    }

    public static RetrofitException networkError(IOException exception) {
        // The message comes from a string resource and needs MyApp's application context.
        String message = MyApp.getAppContext().getResources().getString(R.string.network_error);
        exception.printStackTrace();
        return new RetrofitException(message, null, null, Kind.NETWORK, exception);
    }

    public static RetrofitException unexpectedError(Throwable exception) {
        String message = MyApp.getAppContext().getResources().getString(R.string.unexpected_error);
        exception.printStackTrace();
        return new RetrofitException(message, null, null, Kind.UNEXPECTED, exception);
    }

    /**
     * 网络错误，区别于http错误
     */
    public static boolean isNetworkError(Throwable throwable) {
        // A null throwable or any other exception type yields false.
        if (!(throwable instanceof RetrofitException)) {
            return false;
        }
        return ((RetrofitException) throwable).getKind() == Kind.NETWORK;
    }

    public RetrofitException(String message, String url, Response<?> response, Kind kind, Throwable exception) {
        // The wrapped throwable becomes the cause and is null for HTTP errors.
        super(message, exception);
        this.url = url;
        this.response = response;
        this.kind = kind;
    }

    public String getUrl() {
        return url;
    }

    public Response<?> getResponse() {
        return response;
    }

    public Kind getKind() {
        return kind;
    }
}
