package pushsettings.items

import rtl2.whitelabel.core.config.configinnerclasses.PushSection
import rtl2.whitelabel.core.pushsettings.data.PushTopic

/**
 * Row data for a config section's push topic. The listener receives the topic and the new switch
 * state.
 */
data class PushSettingsSectionData(
    val topic: PushTopic? = null,
    val section: PushSection? = null,
    val listener: ((PushTopic, Boolean) -> Unit)? = null
) {
    // Only the section id, the topic id and the topic state (its switch and the system notifications flag) are compared
    override fun equals(other: Any?): Boolean {
        val item = other as? PushSettingsSectionData
        if (item?.section?.id != section?.id) return false
        if (item?.topic?.id != topic?.id) return false
        if (item?.topic?.enabled != topic?.enabled) return false
        if (item?.topic?.notificationsEnabled != topic?.notificationsEnabled) return false
        return true
    }

    override fun hashCode(): Int {
        var result = section?.hashCode() ?: 0
        result = 31 * result + (topic?.hashCode() ?: 0)
        return result
    }
}
