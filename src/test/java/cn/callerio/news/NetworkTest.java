/*
 * Robolectric tests for how request failures become RetrofitException and for the query built into
 * the policy URLs. updateError() runs the update request to its end on the test thread and returns
 * the error it ended with, or null if it succeeded. query() loads MyApp and URLConfig again in a
 * separate class loader. Because URLConfig builds its URL once at class load, this lets the URL be
 * rebuilt for another channel without touching the copies the rest of the test uses.
 */
package cn.callerio.news;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.concurrent.atomic.AtomicReference;

import cn.callerio.news.network.Kind;
import cn.callerio.news.network.RetrofitException;
import cn.callerio.news.network.URLConfig;
import cn.callerio.news.network.api.ApiService;

import static org.junit.Assert.*;

public class NetworkTest extends NewsTestBase {

    private Throwable updateError() throws Exception {
        AtomicReference<Throwable> error = new AtomicReference<>();
        // blockingSubscribe runs the request until it ends on the calling thread, and the error
        // callback keeps the failure.
        ApiService.getInstance().update().blockingSubscribe(r -> { }, error::set);
        return error.get();
    }

    /** B16: request failures arrive as RetrofitException of the right kind. */
    @Test
    public void failuresAreClassified() throws Exception {
        // A 500 answer must be classed as an HTTP error that still carries the response and the
        // request url.
        server.httpStatus = 500;
        RetrofitException http = (RetrofitException) updateError();
        assertEquals(Kind.HTTP, http.getKind());
        assertEquals("500 Server Error", http.getMessage());
        assertEquals(500, http.getResponse().code());
        assertTrue(http.getUrl().endsWith("/v1/app/update"));
        assertFalse(RetrofitException.isNetworkError(http));

        // A local address on port 1 is expected to refuse the connection, giving a network error
        // with the localized message.
        System.setProperty("news.server", "http://127.0.0.1:1");
        RetrofitException network = (RetrofitException) updateError();
        assertEquals(Kind.NETWORK, network.getKind());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_error), network.getMessage());
        assertTrue(RetrofitException.isNetworkError(network));

        RetrofitException unexpected = RetrofitException.unexpectedError(new IllegalStateException("x"));
        assertEquals(Kind.UNEXPECTED, unexpected.getKind());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unexpected_error), unexpected.getMessage());
        assertFalse(RetrofitException.isNetworkError(unexpected));
        // isNetworkError accepts null and returns false.
        assertFalse(RetrofitException.isNetworkError(null));
    }

    /** B17: the policy URLs carry source/app_pkg/channel from MyApp.getChannel() (manifest CHANNEL). */
    @Test
    public void policyUrlsCarryTheChannel() throws Exception {
        // The test build reports this channel from the manifest.
        assertEquals("c_official", MyApp.getChannel());
        assertEquals("https://api.newsapp.example/html/app/yszc.html?source=ldzs&app_pkg=kuaibao.jzhc.penguin&channel=c_official",
                URLConfig.YIN_SE);
        assertTrue(URLConfig.USER_PROTOCOL.endsWith("yhxy.html?source=ldzs&app_pkg=kuaibao.jzhc.penguin&channel=c_official"));

        // Each channel rebuilds the whole query; only source and channel vary, while app_pkg stays
        // fixed.
        assertEquals("?source=ldzs&app_pkg=kuaibao.jzhc.penguin&channel=C9", query("C9"));
        assertEquals("?source=tt&app_pkg=kuaibao.jzhc.penguin&channel=h1_a", query("h1_a"));
        assertEquals("?source=ks&app_pkg=kuaibao.jzhc.penguin&channel=H2", query("H2"));
        assertEquals("?source=&app_pkg=kuaibao.jzhc.penguin&channel=xm", query("xm"));
    }

    /** Loads URLConfig afresh (its query is built once, at class load) with MyApp on the given channel. */
    private static String query(String channel) throws Exception {
        // Class files for the two reloaded classes are read from target/classes.
        URL classes = new File("target/classes").toURI().toURL();
        ClassLoader parent = NetworkTest.class.getClassLoader();
        try (URLClassLoader fresh = new URLClassLoader(new URL[]{classes}, parent) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Everything except MyApp, its nested classes (which share the name prefix) and
                // URLConfig is delegated to the parent, so the rest stays shared with the test.
                if (!name.startsWith("cn.callerio.news.MyApp") && !name.equals(URLConfig.class.getName())) {
                    return super.loadClass(name, resolve);
                }
                // The two reloaded classes skip parent-first delegation: they are defined in this
                // loader once, and findLoadedClass returns them on later requests.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> c = findLoadedClass(name);
                    return c != null ? c : findClass(name);
                }
            }
        }) {
            // Setting the static channel before URLConfig loads means its static initialiser reads
            // the new value.
            java.lang.reflect.Field field = fresh.loadClass("cn.callerio.news.MyApp").getDeclaredField("channel");
            field.setAccessible(true);
            field.set(null, channel);
            String url = (String) fresh.loadClass(URLConfig.class.getName()).getField("YIN_SE").get(null);
            // Only the part from the question mark on is returned, so the assertions compare the
            // query alone.
            return url.substring(url.indexOf('?'));
        }
    }
}
