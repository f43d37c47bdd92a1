/*
 * Sends one push topic's subscription change. The key depends on the subscribed flag. The account
 * name is derived from the slug. The context records whether the change came from the profile
 * ("profile") or from push settings ("push notifications"). The event-class list is empty.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.SubscribePushMessageEvent
import analytics2.UnsubscribePushMessageEvent
import rtl2.whitelabel.core.pushsettings.data.PushTopic

class SubscriptionTrackEvent(
    private val slug: String,
    private val subscribed: Boolean,
    isFromProfile: Boolean,
    private val type: PushTopic.Type,
    private val numberOfPersons: Int,
    private val numberOfAllPersons: Int
) : BaseEvent() {

    override val key: AnalyticsEvent
        get() = if (subscribed) SubscribePushMessageEvent else UnsubscribePushMessageEvent

    init {
        addStringParam("account name", mapAccountName(slug))
        addStringParam("context", if (isFromProfile) "profile" else "push notifications")
    }

    /**
     * Only "all" is renamed, to "highlights"; every other slug, including "episode_start", passes
     * through unchanged.
     */
    private fun mapAccountName(accountName: String) : String {
        return when (accountName) {
            "episode_start" -> "episode_start"
            "all" -> "highlights"
            else -> accountName
        }
    }

    override val eventClasses: List<Class<*>>?
        get() = listOf()
}
