/*
 * Hosts the article and video pages in a ViewPager2, keeps the top-tab images in step with the
 * selected page, shows a sign-in bar while nobody is signed in, and forwards the reward scene of
 * whichever page is current.
 */
package cn.callerio.news.ui.homearticle.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cn.callerio.news.MyApp
import cn.callerio.news.databinding.FragmentHomeTabBinding
import cn.callerio.news.model.ZqModel
import cn.callerio.news.ui.homearticle.HomeBaseFragment
import cn.callerio.news.ui.homevideo.HomeVideoFragment
import cn.callerio.news.ui.reward.impl.RewardScene

/**
 * 首页 tab: top tabs 文章 / 视频 over a pager. It posts no SampleEvent 16 (that restyles the
 * short-video tab), so home stays the selected bottom tab on both pages.
 */
class HomeTabFragment : HomeBaseFragment() {
    private var binding: FragmentHomeTabBinding? = null
    /**
     * Factories, not instances: the adapter asks for a fresh fragment per position and may
     * re-create them.
     */
    private val pages = arrayOf<() -> Fragment>({ HomeFragment() }, { HomeVideoFragment() })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val tabBinding = FragmentHomeTabBinding.inflate(inflater, container, false)
        binding = tabBinding
        tabBinding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = pages.size
            override fun createFragment(position: Int) = pages[position]()
        }
        tabBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Selection follows the pager, so swipes and taps update the images the same way.
                tabBinding.articleTabImage.isSelected = position == 0
                tabBinding.videoTabImage.isSelected = position == 1
            }
        })
        tabBinding.articleTabClickView.setOnClickListener { tabBinding.viewPager.currentItem = 0 }
        tabBinding.articleTabImage.setOnClickListener { tabBinding.viewPager.currentItem = 0 }
        tabBinding.videoTabClickView.setOnClickListener { tabBinding.viewPager.currentItem = 1 }
        tabBinding.homeBottomLoginButton.setOnClickListener { ZqModel.getLoginModel().toWxLoginPage(mAct, null, "home_bottom", "") }
        // Closing hides the bar only until the next onVisible, which shows it again while the user
        // is still signed out.
        tabBinding.homeBottomLoginClose.setOnClickListener { tabBinding.homeBottomLoginLay.visibility = View.GONE }
        return tabBinding.root
    }

    override fun onVisible() {
        // Re-checked on each resume, so signing in elsewhere hides the bar on return.
        binding?.homeBottomLoginLay?.visibility = if (MyApp.isLogin()) View.GONE else View.VISIBLE
    }

    override fun getFragmentName() = "首页"

    override fun isHomeFragment() = true

    override fun currentRewardScene(): RewardScene? {
        // ViewPager2 tags its pages f plus the item id, which here is the position; a page not yet
        // created gives null.
        val page = childFragmentManager.findFragmentByTag("f" + (binding?.viewPager?.currentItem ?: 0))
        return (page as? HomeBaseFragment)?.currentRewardScene()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the destroyed view is not held; the other uses of binding are safe calls for
        // this reason.
        binding = null
    }

    companion object {
        @JvmStatic
        fun newInstance() = HomeTabFragment()
    }
}
