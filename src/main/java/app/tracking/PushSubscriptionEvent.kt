/*
 * Reports a change to a push topic subscription. It sets account name, subscribe state and screen
 * name dimensions, plus string params for the display account name, status and context. The screen
 * name comes from the current navigation destination.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.PushSubscriptionEvent as PushSubscriptionChangedEvent
import rtl2.whitelabel.core.pushsettings.data.PushTopic
import tracking.NavigationInterface

class PushSubscriptionEvent(
    slug: String,
    subscribed: Boolean,
    currentNavigationEvent: NavigationInterface,
    enabledInSettings: Boolean,
    isFromProfile: Boolean,
    private val topicType: PushTopic.Type
) : BaseEvent() {

    override val key: AnalyticsEvent get() {
        return PushSubscriptionChangedEvent
    }

    init {

        addAccountNameParam(slug)
        // Settings off takes precedence over the toggle: disabled gives deactivated, otherwise
        // subscribed gives Y or N.
        addDimension("subscribe", 33, if (!enabledInSettings) "deactivated" else if (subscribed) "Y" else "N")
        addScreenNameParam(navigationEvent = currentNavigationEvent)
        addSubscriptionParams(slug, subscribed, isFromProfile)
    }


    private fun addSubscriptionParams(
        accountName: String,
        subscribed: Boolean,
        isFromProfile: Boolean
    ) {
        addStringParam("account name", accountName.toDisplayAccountName())
        addStringParam("status", if (subscribed) "subscribed" else "unsubscribed")
        addStringParam(
            "context",
            if (isFromProfile) "profile" else "push notifications"
        )
    }


    /**
     * Maps the episode_start slug to Sendungsstart and all to Highlights; any other slug passes
     * through unchanged.
     */
    private fun String.toDisplayAccountName(): String {
        return if (this == "episode_start") {
            "Sendungsstart"
        } else {
            if (this == "all") "Highlights" else this
        }
    }
}
