/*
 * Provides the subscription API with no behaviour: every action does nothing, isSubscriptionActive
 * and both suspend calls return false, and getSubscriptionInfo only ever yields an IsNotActive
 * status, since its LiveData is never updated.
 */
package subscription

import android.app.Activity
import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

object NoOpSubscriptionManager {

    fun initialize(context: Application) {
    }

    fun release() {
    }

    fun reset() {
    }

    fun showPaywall(activity: FragmentActivity, recreate: Boolean) {
    }

    fun showManageSubscription(activity: FragmentActivity, recreate: Boolean) {
    }

    fun isSubscriptionActive() = false

    /**
     * Returns false at once without suspending, so callers always see restore and sync as
     * unsuccessful.
     */
    suspend fun restorePurchases() = false

    suspend fun syncPurchases() = false

    /** One LiveData for all observers; it answers that no subscription is active. */
    private val subscriptionInfo = MutableLiveData(SubscriptionInfo(SubscriptionStatus.IsNotActive))

    fun getSubscriptionInfo(): LiveData<SubscriptionInfo> = subscriptionInfo

    fun getProductIdentifier(): String { return "" }

    @Suppress("UNUSED_PARAMETER", "UNUSED")
    fun showSubscriptionScreen(activity: Activity) {

    }

}
