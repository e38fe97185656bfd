/*
 * An OkHttp interceptor that encrypts POST parameters and passes every response through
 * MobMediaInterceptorHelper.tryDecryption. For a non-multipart POST, it merges the common network
 * parameters with any form fields and encrypts the merged map. It then sends a new form holding
 * media_app_id and the single encrypted field.
 */
package com.youth.mob.basic.network

import com.youth.mob.basic.constants.MobMediaConstants
import com.youth.mob.basic.helper.toJson
import com.youth.mob.basic.manager.helper.MobMediaCommonParamsHelper
import com.youth.mob.basic.network.helper.MobMediaInterceptorHelper
import com.youth.mob.basic.property.PrivateMobLogger
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Response

/**
 * 后台地址 请求拦截器
 */
class MobMediaRequestInterceptor: Interceptor {
    private val classTarget: String = MobMediaRequestInterceptor::class.java.simpleName

    override fun intercept(chain: Interceptor.Chain): Response {
        return encryptRequestIntercept(chain)
    }

    private fun encryptRequestIntercept(chain: Interceptor.Chain) : Response {
        var request = chain.request()
        val requestMethod = request.method()
        val requestBody = request.body()
        val commonParams = MobMediaCommonParamsHelper.loadNetworkCommonParams()
        // Multipart, bodyless and non-POST requests go out unchanged. A POST body that is not a
        // FormBody is dropped, and only the common parameters are sent.
        if ("POST" == requestMethod && requestBody != null && requestBody !is MultipartBody) {
            // 表单提交
            val newParams = commonParams.toMutableMap()
            when (requestBody) {
                is FormBody -> {
                    (0 until requestBody.size()).forEach {
                        val paramsKey = requestBody.name(it)
                        val paramsValue = requestBody.value(it)
                        newParams[paramsKey] = paramsValue
                    }
                }
            }
            PrivateMobLogger.v(classTarget, "NetworkRequest Params: ${toJson(newParams)}")
            val encrypt = MobMediaInterceptorHelper.encrypt(newParams)
            PrivateMobLogger.v(classTarget, "NetworkRequest Encrypt: ${encrypt.second}")
            // The first element of the returned pair is used as the field name and the second as
            // its value.
            val builder = FormBody.Builder().apply {
                add("media_app_id", MobMediaConstants.mediaAppId)
                add(encrypt.first, encrypt.second)
            }
            // 更新该参数
            request = request.newBuilder()
                .headers(getHeaders())
                .post(builder.build()).build()
        }
        return MobMediaInterceptorHelper.tryDecryption(chain.proceed(request))
    }

    private fun getHeaders() = Headers.of(mutableMapOf(
        "device-platform" to "android"
    ))

}
