/*
 * Builds the endpoint URLs for the media, report and statistic services and owns the OkHttp
 * clients that send to them. Each URL getter reads MobMediaConstants.testMode on every call to
 * choose between test and production hosts. The four clients share one Dispatcher and one
 * ConnectionPool, so they share threads and idle connections. Each client is built lazily on first
 * access and reads the pool, dispatcher and debugMode only then. Any insert call must therefore
 * run before a client is first used, or that client keeps the old objects.
 */
package com.youth.mob.basic.network

import com.youth.mob.basic.constants.MobMediaConstants
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.OkHttpClient

/**
 * Mob Media 后台接口服务类
 */
object MobMediaApiService {
    /**
     * The media and report hosts end with a slash, so their paths are appended directly.
     */
    private const val MEDIA_SERVICE_HOST = "http://s.media-api.example/"
    private const val TEST_MEDIA_SERVICE_HOST = "http://s.test-media-api.example/"

    private const val REPORT_SERVICE_HOST = "http://log.report-api.example/"
    private const val TEST_REPORT_SERVICE_HOST = "http://test-log.report-api.example/"

    /**
     * The statistic hosts have no trailing slash, which is why their getters insert '/' between
     * host and path.
     */
    private const val STATISTIC_SERVICE_HOST = "https://svc.statistic-api.example"
    private const val TEST_STATISTIC_SERVICE_HOST = "https://test-svc.statistic-api.example"

    private const val POSITION_CONFIG_URL = "qm/newad/ad/list"
    private const val PLATFORM_CONFIG_URL = "qm/newad/platform/config"

    private const val LOGGER_REPORT_URL = "cl/log"

    private const val CHECK_MEDIA_AWARD_URL = "qm/newad/get/dsp/score"

    private const val MEDIA_PROMOTION_OPTION_URL = "v1/ade/option"

    private const val MEDIA_PROMOTION_REPORT_URL = "v1/ade/metric"

    private const val MEDIA_PROMOTION_CLICK_URL = "v1/ade/click"

    private const val MEDIA_PROMOTION_CONFIG_URL = "v1/ade/config"

    private const val MEDIA_PROMOTION_TASK_URL = "v1/ade/task/list"

    /**
     * Its thread pool is fixed at the CPU count, and every thread gets the same name. It is shared
     * by all clients unless replaced before they are built.
     */
    internal var httpDispatcher: Dispatcher = Dispatcher(
        Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors()) { runnable ->
            Thread(runnable, "YouthMob-HttpRequestDispatcher")
        }
    )

    /**
     * Keeps at most 5 idle connections, each for up to 5 minutes, shared by all four clients.
     */
    internal var httpConnectionPool: ConnectionPool = ConnectionPool(5, 5, TimeUnit.MINUTES)

    fun getURL_MOB_MEDIA_CONFIG(): String {
        // testMode is read per call, so switching it changes the next URL built, even after the
        // clients exist.
        return if (MobMediaConstants.testMode) TEST_MEDIA_SERVICE_HOST + PLATFORM_CONFIG_URL else MEDIA_SERVICE_HOST + PLATFORM_CONFIG_URL
    }

    fun getURL_POSITION_CONFIG(): String {
        return if (MobMediaConstants.testMode) TEST_MEDIA_SERVICE_HOST + POSITION_CONFIG_URL else MEDIA_SERVICE_HOST + POSITION_CONFIG_URL
    }

    fun getURL_MOB_MEDIA_REPORT(): String {
        return if (MobMediaConstants.testMode) TEST_REPORT_SERVICE_HOST + LOGGER_REPORT_URL else REPORT_SERVICE_HOST + LOGGER_REPORT_URL
    }

    fun getURL_MEDIA_AWARD_CHECK(): String {
        return if (MobMediaConstants.testMode) TEST_MEDIA_SERVICE_HOST + CHECK_MEDIA_AWARD_URL else MEDIA_SERVICE_HOST + CHECK_MEDIA_AWARD_URL
    }

    fun getURL_MEDIA_PROMOTION_OPTION(): String {
        // In production this yields the statistic host, then '/', then "v1/ade/option".
        return if (MobMediaConstants.testMode) TEST_STATISTIC_SERVICE_HOST + '/' + MEDIA_PROMOTION_OPTION_URL else STATISTIC_SERVICE_HOST + '/' + MEDIA_PROMOTION_OPTION_URL
    }

    fun getURL_MEDIA_PROMOTION_REPORT(): String {
        return if (MobMediaConstants.testMode) TEST_STATISTIC_SERVICE_HOST + '/' + MEDIA_PROMOTION_REPORT_URL else STATISTIC_SERVICE_HOST + '/' + MEDIA_PROMOTION_REPORT_URL
    }

    fun getURL_MEDIA_PROMOTION_CLICK(): String {
        return if (MobMediaConstants.testMode) TEST_STATISTIC_SERVICE_HOST + '/' + MEDIA_PROMOTION_CLICK_URL else STATISTIC_SERVICE_HOST + '/' + MEDIA_PROMOTION_CLICK_URL
    }

    fun getURL_MEDIA_PROMOTION_CONFIG(): String {
        return if (MobMediaConstants.testMode) TEST_STATISTIC_SERVICE_HOST + '/' + MEDIA_PROMOTION_CONFIG_URL else STATISTIC_SERVICE_HOST + '/' + MEDIA_PROMOTION_CONFIG_URL
    }

    fun getURL_MEDIA_PROMOTION_TASK(): String {
        return if (MobMediaConstants.testMode) TEST_STATISTIC_SERVICE_HOST + '/' + MEDIA_PROMOTION_TASK_URL else STATISTIC_SERVICE_HOST + '/' + MEDIA_PROMOTION_TASK_URL
    }

    /**
     * 插入媒体HttpConnectionPool
     */
    fun insertMediaHttpConnectionPool(connectionPool: ConnectionPool?) {
        // A null argument is ignored and the current pool stays. Clients already built keep the
        // pool they captured.
        if (connectionPool != null) {
            this.httpConnectionPool = connectionPool
        }
    }

    /**
     * 插入媒体HttpDispatcher
     */
    fun insertMediaHttpDispatcher(dispatcher: Dispatcher?) {
        if (dispatcher != null) {
            this.httpDispatcher = dispatcher
        }
    }

    /**
     * 媒体网络请求
     */
    val mediaHttpClient: OkHttpClient by lazy {
        // Interceptors, pool, dispatcher and the debugMode proxy choice are fixed when this is
        // first accessed.
        OkHttpClient.Builder().apply {
            // 跟踪302跳转
            followRedirects(true)
            // 跟踪https与http之间的跳转
            followSslRedirects(true)
            // 连接失败重试
            retryOnConnectionFailure(true)
            // 超时时间 连接10s 读20s 写20s
            connectTimeout(10, TimeUnit.SECONDS)
            readTimeout(20, TimeUnit.SECONDS)
            writeTimeout(20, TimeUnit.SECONDS)
            // 请求、回应拦截器
            addInterceptor(MobMediaRequestInterceptor())
            addInterceptor(MobMediaResponseInterceptor())
            connectionPool(httpConnectionPool)
            dispatcher(httpDispatcher)
            // Outside debug mode, both an explicit NO_PROXY and a selector that only answers
            // NO_PROXY are set, so system proxy settings are not used.
            if (!MobMediaConstants.debugMode) {
                // 关闭代理
                proxy(Proxy.NO_PROXY)
                // 非调试模式下不使用系统代理选择
                proxySelector(object : ProxySelector() {
                    override fun select(uri: URI?): MutableList<Proxy> = mutableListOf(Proxy.NO_PROXY)

                    // Failures are ignored because there is no other proxy to fall back to.
                    override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {
                    }
                })
            }
        }.run {
            build()
        }
    }

    /**
     * 数据统计网络请求
     */
    val statisticHttpClient: OkHttpClient by lazy {
        // Unlike the media client, this one does not override proxies, so the system proxy applies
        // in every mode.
        OkHttpClient.Builder().apply {
            // 跟踪302跳转
            followRedirects(true)
            // 跟踪https与http之间的跳转
            followSslRedirects(true)
            // 超时时间 连接10s 读20s 写20s
            connectTimeout(10, TimeUnit.SECONDS)
            readTimeout(20, TimeUnit.SECONDS)
            writeTimeout(20, TimeUnit.SECONDS)
            // 连接失败重试
            retryOnConnectionFailure(true)
            connectionPool(httpConnectionPool)
            dispatcher(httpDispatcher)
            // 请求、回应拦截器
            addInterceptor(MobStatisticRequestInterceptor())
            addInterceptor(MobStatisticResponseInterceptor())
        }.run {
            build()
        }
    }

    /**
     * 基础网络请求
     */
    val defaultHttpClient: OkHttpClient by lazy {
        // It has no interceptors, so request bodies go out unencrypted and responses come back
        // untouched, with the same proxy rule as the media client.
        OkHttpClient.Builder().apply {
            // 跟踪302跳转
            followRedirects(true)
            // 跟踪https与http之间的跳转
            followSslRedirects(true)
            // 超时时间 连接10s 读20s 写20s
            connectTimeout(10, TimeUnit.SECONDS)
            readTimeout(20, TimeUnit.SECONDS)
            writeTimeout(20, TimeUnit.SECONDS)
            // 连接失败重试
            retryOnConnectionFailure(true)
            // 无请求、回应拦截器
            connectionPool(httpConnectionPool)
            dispatcher(httpDispatcher)
            if (!MobMediaConstants.debugMode) {
                // 关闭代理
                proxy(Proxy.NO_PROXY)
                // 非调试模式下不使用系统代理选择
                proxySelector(object : ProxySelector() {
                    override fun select(uri: URI?): MutableList<Proxy> = mutableListOf(Proxy.NO_PROXY)

                    override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {
                    }
                })
            }
        }.run {
            build()
        }
    }

    /**
     * 资源加载网络请求
     */
    val resourceHttpClient: OkHttpClient by lazy {
        // It has neither interceptors nor a proxy override; only the timeouts, the pool and the
        // dispatcher are shared settings.
        OkHttpClient.Builder().apply {
            // 跟踪302跳转
            followRedirects(true)
            // 跟踪https与http之间的跳转
            followSslRedirects(true)
            // 超时时间 连接10s 读20s 写20s
            connectTimeout(10, TimeUnit.SECONDS)
            readTimeout(20, TimeUnit.SECONDS)
            writeTimeout(20, TimeUnit.SECONDS)
            // 连接失败重试
            retryOnConnectionFailure(true)
            // 无请求、回应拦截器
            connectionPool(httpConnectionPool)
            dispatcher(httpDispatcher)
        }.run {
            build()
        }
    }

}
