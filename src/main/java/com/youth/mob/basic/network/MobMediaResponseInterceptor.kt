/*
 * Logs the URL, status code and elapsed time of each media API call. Logging goes through
 * PrivateMobLogger, so it is silent outside debug mode, and the response is returned unchanged.
 */
package com.youth.mob.basic.network

import com.youth.mob.basic.property.PrivateMobLogger
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 媒体接口 回应拦截器：记录接口地址、状态码与耗时
 */
class MobMediaResponseInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // The measured time covers everything downstream of this interceptor in chain.proceed.
        val startTime = System.currentTimeMillis()
        val response = chain.proceed(chain.request())
        PrivateMobLogger.v(
            "MobMediaResponseInterceptor",
            "NetworkResponse: Url=${response.request().url()}, Code=${response.code()}, Time=${System.currentTimeMillis() - startTime}ms"
        )
        return response
    }
}
