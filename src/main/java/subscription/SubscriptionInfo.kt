/*
 * Holds one subscription snapshot; every field has a default, so an empty constructor gives
 * Unknown status and no dates.
 */
package subscription

import java.util.Date

data class SubscriptionInfo(
    val subscriptionStatus: SubscriptionStatus = SubscriptionStatus.Unknown,
    val expirationDate: Date? = null,
    val subscriptionDate: Date? = null,
    val latestSubscriptionDate: Date? = null,
    val isSandbox : Boolean = false,
    val productIdentifier : String? = null
) {
}
