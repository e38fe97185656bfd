// Stand-in for the YouthMob servers that can't be had: the media server (platform config, position config,
// award check), the report server (cl/log) and the statistic server (v1/ade/option, config, click) plus a
// parse-rule file. Media requests and answers use the library's encoding: form fields media_app_id and params,
// params = Base64(IV + AES/CBC/PKCS5(JSON)), key = MD5(media_app_id); statistic requests are plain forms.
// The hosts stay as the code names them: start() makes the JVM's default ProxySelector send the *.example hosts
// here (http hosts to a plain proxy, https hosts through a CONNECT tunnel with a throw-away certificate the JVM is
// told to trust through javax.net.ssl.trustStore).
package com.youth.mob.standin

import com.google.gson.Gson
import com.google.gson.JsonParser
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.security.KeyStore
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy

object MobMediaStandInServer {

    /** One request as the server understood it: path, headers, form field names as sent, decoded params. */
    class Received(val path: String, val header: (String) -> String?, val fields: Set<String>, val params: Map<String, String>)

    // ---- state the answers are computed from (tests change it) ----
    @Volatile var configAvailable = true
    val platformConfigs = CopyOnWriteArrayList<Map<String, String>>()
    @Volatile var configRefreshInterval = 300
    @Volatile var mediaUserId = "media-user-1"
    val cacheTimeoutConfigs = CopyOnWriteArrayList<Map<String, Any>>()
    val positions = CopyOnWriteArrayList<Map<String, Any>>()
    @Volatile var assistStatus = 1
    @Volatile var parseRule: String? = null
    @Volatile var assistClick: Map<String, Any> = mapOf("click_t" to 3000, "click_x" to 0.5, "click_y" to 0.6, "click_p" to "center")
    val received = CopyOnWriteArrayList<Received>()

    private val gson = Gson()
    private val http = MockWebServer()
    private val https = MockWebServer()
    private var started = false

    fun reset() {
        configAvailable = true
        platformConfigs.clear()
        configRefreshInterval = 300
        mediaUserId = "media-user-1"
        cacheTimeoutConfigs.clear()
        positions.clear()
        assistStatus = 1
        parseRule = null
        received.clear()
    }

    fun platform(name: String, appId: String, appKey: String = "") =
        mapOf("platform_name" to name, "platform_app_id" to appId, "platform_app_key" to appKey)

    fun requests(path: String): List<Received> = received.filter { it.path.endsWith(path) }

    /** Report log events (cl/log) with the given event name. */
    fun events(event: String): List<Map<String, String>> = requests("/cl/log").map { it.params }.filter { it["event"] == event }

    /** The hosts the library names (production and test mode); other hosts go to the proxy selection found before. */
    private val hosts = setOf(
        "s.media-api.example", "s.test-media-api.example", "log.report-api.example", "test-log.report-api.example",
        "svc.statistic-api.example", "test-svc.statistic-api.example", "rule.media-api.example"
    )

    private var trustStore: File? = null

    private val selector = object : ProxySelector() {
        var previous: ProxySelector? = null

        override fun select(uri: URI): MutableList<Proxy> {
            if (uri.host !in hosts) return previous?.select(uri) ?: mutableListOf(Proxy.NO_PROXY)
            val server = if (uri.scheme == "https") https else http
            return mutableListOf(Proxy(Proxy.Type.HTTP, InetSocketAddress(server.hostName, server.port)))
        }

        override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {}
    }

    /** Starts the servers once; every call (re)installs the proxy selection and the certificate trust. */
    @Synchronized
    fun start() {
        if (!started) {
            started = true
            val dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse = answer(request)

                // The https server's first request on a connection is the proxy CONNECT, upgraded to TLS.
                override fun peek(): MockResponse = MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)
            }
            http.setDispatcher(object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
            })
            https.setDispatcher(dispatcher)
            https.useHttps(tlsContext().socketFactory, true)
            http.start()
            https.start()
        }
        val current = ProxySelector.getDefault()
        if (current !== selector) {
            selector.previous = current
            ProxySelector.setDefault(selector)
        }
        System.setProperty("javax.net.ssl.trustStore", trustStore!!.path)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        System.setProperty("javax.net.ssl.trustStorePassword", "standin")
    }

    // A throw-away certificate for the statistic hosts, made by the JDK's keytool; the JVM trusts it.
    // One per JVM: the JVM's default trust is read once, so a stand-in in another Robolectric sandbox reuses it.
    private fun tlsContext(): SSLContext {
        val made = System.getProperty("javax.net.ssl.trustStore")?.let(::File)?.takeIf { it.name.startsWith("mob-standin") && it.exists() }
        val store = made ?: File.createTempFile("mob-standin", ".p12").apply { delete(); deleteOnExit() }
        if (made == null) {
            val keytool = File(System.getProperty("java.home"), "bin/keytool").path
            val process = ProcessBuilder(
                keytool, "-genkeypair", "-keyalg", "EC", "-groupname", "secp256r1", "-alias", "standin", "-validity", "2",
                "-dname", "CN=statistic-api.example", "-ext", "SAN=dns:svc.statistic-api.example,dns:test-svc.statistic-api.example",
                "-keystore", store.path, "-storetype", "PKCS12", "-storepass", "standin", "-keypass", "standin"
            ).redirectErrorStream(true).start()
            process.inputStream.readBytes()
            check(process.waitFor(60, TimeUnit.SECONDS) && process.exitValue() == 0) { "keytool failed" }
        }
        trustStore = store
        val keyStore = KeyStore.getInstance("PKCS12").apply { FileInputStream(store).use { load(it, "standin".toCharArray()) } }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            .apply { init(keyStore, "standin".toCharArray()) }.keyManagers
        return SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) }
    }

    private fun key(appId: String) = SecretKeySpec(MessageDigest.getInstance("MD5").digest(appId.toByteArray()), "AES")

    private fun decrypt(appId: String, value: String): String {
        val bytes = Base64.getDecoder().decode(value)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, key(appId), IvParameterSpec(bytes, 0, 16))
        return String(cipher.doFinal(bytes, 16, bytes.size - 16))
    }

    private fun encrypt(appId: String, text: String): String {
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key(appId), IvParameterSpec(iv))
        return Base64.getEncoder().encodeToString(iv + cipher.doFinal(text.toByteArray()))
    }

    private fun answer(request: RecordedRequest): MockResponse {
        if (request.method == "CONNECT") return MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)
        val target = request.requestLine.split(" ")[1]
        val path = (HttpUrl.parse(target) ?: HttpUrl.parse("http://local$target")!!).encodedPath()
        val form = HttpUrl.parse("http://local/?" + request.body.readUtf8())!!
        val fields = form.queryParameterNames()
        val appId = form.queryParameter("media_app_id")
        val encrypted = appId != null && form.queryParameter("params") != null
        @Suppress("UNCHECKED_CAST")
        val params: Map<String, String> = if (encrypted) {
            (gson.fromJson(decrypt(appId!!, form.queryParameter("params")!!), Map::class.java) as Map<String, String>)
        } else fields.associateWith { form.queryParameter(it) ?: "" }
        received.add(Received(path, { request.getHeader(it) }, fields, params))
        val data: Any? = when (path) {
            "/qm/newad/platform/config" -> if (!configAvailable) return envelope(appId, 500, null) else mapOf(
                "platform_configs" to platformConfigs.toList(),
                "config_refresh_interval" to configRefreshInterval,
                "media_user_id" to mediaUserId,
                "global_configs" to mapOf("media_cache_timeout_configs" to cacheTimeoutConfigs.toList(), "bidding_price_premium_ratio" to 0.2)
            )
            "/qm/newad/ad/list" -> mapOf("position_list" to positions.toList())
            "/qm/newad/get/dsp/score" -> mapOf(
                "verify" to ((params["trial_time"]?.toIntOrNull() ?: 0).let { it > 0 && (params["stay_time"]?.toIntOrNull() ?: 0) >= it })
            )
            "/cl/log" -> null
            "/v1/ade/option" -> mapOf(
                "score_ratio" to 100, "score_type" to "青豆", "assist_status" to assistStatus,
                "parse_rule_link" to (if (parseRule != null) "http://rule.media-api.example/parse_rule.json" else "")
            )
            "/v1/ade/click" -> assistClick + ("req_id" to params["req_id"])
            "/parse_rule.json" -> return MockResponse().setBody(parseRule ?: "{}")
            else -> return MockResponse().setResponseCode(404)
        }
        return envelope(if (encrypted) appId else null, 0, data)
    }

    private fun envelope(appId: String?, code: Int, data: Any?): MockResponse {
        val text = gson.toJson(mapOf("code" to code, "message" to if (code == 0) "success" else "failed", "data" to data))
        return MockResponse().setBody(if (appId != null) encrypt(appId, text) else text)
    }

    /** The JSON of an answer as the client sees it after decryption (for checks). */
    fun parse(text: String) = JsonParser.parseString(text).asJsonObject
}
