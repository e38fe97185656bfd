package cn.callerio.news.model

import cn.callerio.news.model.login.LoginModel

/** Holder of the app's models. */
object ZqModel {
    private var loginModel: LoginModel? = null

    @JvmStatic
    fun getLoginModel(): LoginModel = loginModel ?: LoginModel().also { loginModel = it }

    /** Drops the models (they hold activity callbacks). */
    @JvmStatic
    fun detachAll() {
        loginModel = null
    }
}
