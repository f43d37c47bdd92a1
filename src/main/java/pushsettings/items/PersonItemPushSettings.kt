package pushsettings.items

import rtl2.whitelabel.core.feed.data.innernewsitem.Person
import rtl2.whitelabel.core.pushsettings.data.PushTopic

/**
 * Row data for one person's push toggle. The listener receives the topic and the new switch state.
 */
data class PersonItemPushSettings(
    val person: Person? = null,
    val topic: PushTopic? = null,
    val listener:
        ((PushTopic, Boolean) -> Unit)? = null
) {
    // Only the person id, the topic id and the topic state (its switch and the system notifications flag) are compared
    override fun equals(other: Any?): Boolean {
        val item = other as? PersonItemPushSettings
        if (item?.person?.id != person?.id) return false
        if (item?.topic?.id != topic?.id) return false
        if (item?.topic?.enabled != topic?.enabled) return false
        if (item?.topic?.notificationsEnabled != topic?.notificationsEnabled) return false
        return true
    }

    override fun hashCode(): Int {
        var result = person?.hashCode() ?: 0
        result = 31 * result + (topic?.hashCode() ?: 0)
        return result
    }
}
