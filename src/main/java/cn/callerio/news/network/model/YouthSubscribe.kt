package cn.callerio.news.network.model

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Subscribes with three optional callbacks. An answer with success=false goes to fail (as an
 * ApiException), like a request failure; complete follows a successful answer. Never throws.
 */
fun <T> Observable<BaseResponseModel<T>>.youthSubscribe(
    success: (BaseResponseModel<T>) -> Unit = {},
    fail: (Throwable) -> Unit = {},
    complete: () -> Unit = {}
): Disposable = subscribe({
    if (it.success) success(it) else fail(ApiException(it.error_code, it.message))
}, { fail(it) }, { complete() })

/** The server answered but refused the request. */
class ApiException(val code: Int, message: String?) : RuntimeException(message)
