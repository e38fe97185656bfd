package cn.callerio.news.network.model

/**
 * Envelope of every app-server answer: success flag, error code and message, and the payload.
 */
class BaseResponseModel<T>(
    val success: Boolean = false,
    val error_code: Int = 0,
    val message: String? = null,
    val items: T? = null
)
