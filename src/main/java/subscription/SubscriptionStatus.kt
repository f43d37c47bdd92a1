/*
 * Lists subscription states, each with subscribed and trial flags; the cancelled states keep the
 * same flags as their active counterparts.
 */
package subscription

enum class SubscriptionStatus (private val isSubscribed: Boolean, private val isTrial: Boolean) {

    Unknown(false,false),
    IsNotActive(false,false),
    IsNotActiveAfterTrial(false,false),
    ActiveSubscriptionTrial(true,true),
    CancelledSubscriptionTrial(true,true),
    ActiveSubscription(true,false),
    CancelledSubscription(true,false)
}
