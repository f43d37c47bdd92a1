/*
 * Holds the title, the experiments flag and the subscription info for the settings screen; only
 * isLoading is mutable, and it defaults to false.
 */
package subscription2

import subscription.SubscriptionInfo

data class SubscriptionSettingsData(
    val title: String,
    val experimentsEnabled: Boolean,
    val subscriptionInfo: SubscriptionInfo,
    var isLoading: Boolean = false
)
