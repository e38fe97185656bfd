package cn.callerio.news.ui.homearticle

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.callerio.news.ui.reward.impl.RewardScene

/** A tab whose screen is its title (content feeds come from SDKs not joined here). */
open class SimpleTabFragment(private val title: String) : HomeBaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { text = title; gravity = Gravity.CENTER }

    override fun getFragmentName(): String = title

    override fun currentRewardScene(): RewardScene? = RewardScene.Scene(title)
}
