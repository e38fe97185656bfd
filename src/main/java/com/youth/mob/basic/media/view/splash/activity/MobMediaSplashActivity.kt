/*
 * Full-screen page for a splash ad taken from MobMediaParams. It chains finishing the page onto
 * the ad's existing close callback, then shows the ad in a FrameLayout. The ad must be placed in
 * MobMediaParams before startMediaSplashActivity is called.
 */
package com.youth.mob.basic.media.view.splash.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.youth.mob.basic.constants.MobMediaParams
import com.youth.mob.basic.media.view.splash.SplashMediaWrapper

/**
 * 全屏展示开屏广告的页面：取出MobMediaParams中的广告对象展示在容器中，广告关闭时结束页面
 */
class MobMediaSplashActivity : Activity() {

    private var splashMediaWrapper: SplashMediaWrapper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val wrapper = MobMediaParams.takeSplashMediaWrapper()
        if (wrapper == null) {
            finish()
            return
        }
        splashMediaWrapper = wrapper
        val container = FrameLayout(this)
        setContentView(container)
        // The host's original close callback is kept and run first, so the host still hears the
        // close before the page finishes.
        val closeListener = wrapper.mediaCloseListener
        wrapper.mediaCloseListener = {
            closeListener?.invoke()
            finish()
        }
        // show comes last, so a close that fires during or after showing already reaches the
        // wrapped callback.
        wrapper.show(container)
    }

    override fun onDestroy() {
        // destroy releases the wrapper, which also drops the wrapped close callback that holds
        // this Activity.
        splashMediaWrapper?.destroy()
        splashMediaWrapper = null
        super.onDestroy()
    }

    companion object {
        fun startMediaSplashActivity(activity: Activity) {
            activity.startActivity(Intent(activity, MobMediaSplashActivity::class.java))
        }
    }
}
