/*
 * Holds two OkHttp interceptors for statistics calls. The request interceptor merges the shared
 * common parameters into POST form bodies and adds a device-platform header. The response
 * interceptor logs the URL and status code in debug mode.
 */
package com.youth.mob.basic.network

import com.youth.mob.basic.manager.helper.MobMediaCommonParamsHelper
import com.youth.mob.basic.property.PrivateMobLogger
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 数据统计接口 请求拦截器：表单中补充公共参数（不加密）
 */
class MobStatisticRequestInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val requestBody = request.body()
        // Only POST requests with a form body are rewritten; every other request goes through
        // untouched.
        if ("POST" == request.method() && requestBody is FormBody) {
            // Common parameters are loaded fresh for each request. Form fields are written after
            // them, so a field with the same name wins. For example, common uid=a and form uid=b
            // send uid=b. Repeated form names collapse to the last value.
            val params = MobMediaCommonParamsHelper.loadNetworkCommonParams().toMutableMap()
            (0 until requestBody.size()).forEach { params[requestBody.name(it)] = requestBody.value(it) }
            val builder = FormBody.Builder()
            params.forEach { (key, value) -> builder.add(key, value) }
            // The rebuilt body replaces the original one. header() overwrites any existing
            // device-platform value.
            request = request.newBuilder().header("device-platform", "android").post(builder.build()).build()
        }
        return chain.proceed(request)
    }
}

/**
 * 数据统计接口 回应拦截器：记录接口地址与状态码
 */
class MobStatisticResponseInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        PrivateMobLogger.v("MobStatisticResponseInterceptor", "StatisticResponse: Url=${response.request().url()}, Code=${response.code()}")
        return response
    }
}
