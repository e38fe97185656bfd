package cn.callerio.news.utils.sputils

/** Values kept per device (they survive a logout). */
object YouthSpDeviceUtils {
    private val forbiddenLogin = SpValue("youth_sp_device", "forbidden_login", false)

    /** Set once the session was rejected, so the forced logout runs only once. */
    @JvmStatic fun getForbiddenLogin() = forbiddenLogin
}
