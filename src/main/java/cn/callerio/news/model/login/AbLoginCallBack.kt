package cn.callerio.news.model.login

/** Result of a sign-in. */
abstract class AbLoginCallBack {
    abstract fun onSuccess()

    open fun onFail(message: String?) {
    }
}
