/*
 * Collects billing containers, shows each only when queryPurchases returns purchases, and empties
 * and drops them all in destroyAllBillingManager.
 */
package cn.callerio.news.mob.module.billing.manager

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.android.billingclient.api.BillingStandIn

/** Operator billing: the hidden billing view is shown only while there are purchases to confirm. */
object CommonBillingHelper {
    private val managers = ArrayList<FrameLayout>()

    @JvmStatic
    fun initialBillingView(activity: Activity, container: FrameLayout) {
        managers.add(container)
        // Checked once at init: a container keeps this visibility even if purchases change later.
        container.visibility = if (BillingStandIn.queryPurchases().isEmpty()) View.GONE else View.VISIBLE
    }

    @JvmStatic
    fun destroyAllBillingManager() {
        managers.forEach { it.removeAllViews() }
        managers.clear()
    }

    /**
     * Only forwards the billing library's answer.
     */
    @JvmStatic
    fun checkSpecialBillingFailed(): Boolean = BillingStandIn.hasFailedSpecialBilling()
}
