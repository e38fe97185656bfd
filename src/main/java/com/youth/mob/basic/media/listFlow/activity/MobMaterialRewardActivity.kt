/*
 * Full-screen page that shows a list-flow ad as material: a close button, title, description,
 * media container and action button in a vertical column. The ad comes from MobMediaParams, so the
 * caller must put it there before calling startMaterialRewardActivity. The page forwards resume
 * and destroy to the ad, and the close button reports a close before finishing.
 */
package com.youth.mob.basic.media.listFlow.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.youth.mob.basic.constants.MobMediaParams
import com.youth.mob.basic.media.listFlow.ListFlowMediaWrapper

/**
 * 全屏展示信息流素材广告的页面：标题、描述、媒体容器与操作按钮，关闭按钮结束页面
 */
class MobMaterialRewardActivity : Activity() {

    private var listFlowMediaWrapper: ListFlowMediaWrapper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If no wrapper is available, the page finishes straight away and shows nothing.
        val wrapper = MobMediaParams.takeListFlowMediaWrapper()
        if (wrapper == null) {
            finish()
            return
        }
        listFlowMediaWrapper = wrapper
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val closeView = Button(this).apply { text = "关闭" }
        val titleView = TextView(this).apply { text = wrapper.getTitle() }
        val descView = TextView(this).apply { text = wrapper.getDescription() }
        val mediaView = FrameLayout(this)
        val actionView = Button(this).apply { text = wrapper.getRecommendActionText() }
        listOf(closeView, titleView, descView, mediaView, actionView).forEach { root.addView(it) }
        setContentView(root)
        // The close listener runs before finish, so the host hears about the close while the page
        // still exists.
        closeView.setOnClickListener {
            wrapper.invokeMediaCloseListener()
            finish()
        }
        // Registration comes after setContentView, so every passed view is already attached under
        // root.
        wrapper.registerMaterialInteraction(root, mediaView, listOf(actionView), listOf(titleView, descView, mediaView))
    }

    override fun onResume() {
        super.onResume()
        listFlowMediaWrapper?.resume()
    }

    /**
     * destroy clears the wrapper's listeners. The field is nulled so onResume cannot reach a
     * destroyed ad.
     */
    override fun onDestroy() {
        listFlowMediaWrapper?.destroy()
        listFlowMediaWrapper = null
        super.onDestroy()
    }

    companion object {
        // rewardMode: 是否为激励场景打开，页面内容相同
        fun startMaterialRewardActivity(activity: Activity, @Suppress("UNUSED_PARAMETER") rewardMode: Boolean) {
            activity.startActivity(Intent(activity, MobMaterialRewardActivity::class.java))
        }
    }
}
