/*
 * Reloads the withdraw options each time the tab becomes visible and rebuilds one row per option,
 * toasting the error message when the request fails.
 */
package cn.callerio.news.ui.newtask

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import cn.callerio.news.databinding.MoneyItemNewBinding
import cn.callerio.news.model.NewWithDrawItem
import cn.callerio.news.network.RxSchedulers
import cn.callerio.news.network.api.ApiService
import cn.callerio.news.network.model.youthSubscribe
import cn.callerio.news.ui.homearticle.HomeBaseFragment
import cn.callerio.news.ui.reward.impl.RewardScene
import cn.callerio.news.utils.ToastUtils
import io.reactivex.disposables.Disposable

/** 新任务中心: the withdraw options the server offers, one money_item_new each. */
class TaskCenterNewFragment : HomeBaseFragment() {
    private var list: LinearLayout? = null
    /**
     * Held so a newer load or the view's destruction can cancel the pending one.
     */
    private var request: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        return ScrollView(inflater.context).apply { addView(list) }
    }

    override fun onVisible() {
        // Cancels the previous load so an older answer cannot redraw the list after a newer one.
        request?.dispose()
        request = ApiService.getInstance().withdrawList()
            .compose(RxSchedulers.io_main())
            .youthSubscribe(success = { show(it.items.orEmpty()) }, fail = { ToastUtils.showToast(it.message) })
    }

    private fun show(items: List<NewWithDrawItem>) {
        // Returns quietly if the view was never created.
        val list = list ?: return
        // Cleared first so repeated loads replace rows instead of adding to them.
        list.removeAllViews()
        items.forEach { item ->
            val itemBinding = MoneyItemNewBinding.inflate(layoutInflater, list, true)
            itemBinding.tvScore.text = item.money
            itemBinding.tvScoreDesc.text = item.label
            itemBinding.tvPp.text = item.bottom_title
            itemBinding.leftTopTips.text = item.leftTopLabel
            // The corner tip shows only when its label has text.
            itemBinding.leftTopTips.visibility = if (item.leftTopLabel.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Rows not at status 1 are disabled, so only status-1 rows answer the click with their
            // msg toast.
            itemBinding.tvScoreLayRoot.isEnabled = item.status == 1
            itemBinding.tvScoreLayRoot.setOnClickListener { ToastUtils.showToast(item.msg) }
        }
    }

    override fun onDestroyView() {
        // Disposed before the view goes, so no callback reaches the removed list.
        request?.dispose()
        super.onDestroyView()
    }

    override fun getFragmentName() = "任务"

    override fun currentRewardScene(): RewardScene = RewardScene.Scene("任务")

    companion object {
        @JvmStatic
        fun newInstance() = TaskCenterNewFragment()
    }
}
