/*
 * Defines the push-settings storage contract: the system notification switch, a saved-config flag,
 * and per-person and per-section topic states, which are read back as PushTopic values and written
 * as booleans.
 */
package rtl2.whitelabel.core.pushsettings.storage

import rtl2.whitelabel.core.pushsettings.data.PushTopic

interface PushSettingsInterface {

    fun arePushNotificationsEnabled(): Boolean

    fun isPushConfigSaved(): Boolean

    fun loadPushTopicForPerson(personSlug: String, pushesTopicPrefix: String): PushTopic

    fun loadSectionPushTopic(id: Int, topic: String): PushTopic

    fun setPushConfigSaved()

    fun setPushTopicForPerson(personSlug: String, pushesTopicPrefix: String, enabled: Boolean)

    fun setSectionPushTopic(id: Int, topic: String, enabled: Boolean)
}
