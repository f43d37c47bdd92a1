/*
 * Implements the push-settings contract as a singleton over the default preferences store and the
 * system notification manager. Person topics and section topics each have their own key scheme,
 * built by the private key helpers. The matching load and set methods share that scheme, so
 * loadSectionPushTopic reads a value from setSectionPushTopic only when given the same id and
 * topic.
 */
package rtl2.whitelabel.core.pushsettings.storage

import androidx.core.app.NotificationManagerCompat
import rtl2.whitelabel.core.pushsettings.data.PushTopic
import rtl2.whitelabel.core.utils.PreferencesManager
import rtl2.whitelabel.core.utils.applicationContext

object PushSettingsStorage : PushSettingsInterface {

    /**
     * Plain concatenation with no separator: prefix "artist_" and slug "band" give the key
     * "artist_band".
     */
    private fun getKeyName(personSlug: String, pushesPrefix: String): String =
            pushesPrefix + personSlug

    private fun getPrefsSetting(keyName: String, defaultValue: Boolean): Boolean =
            PreferencesManager.defaultPrefsManager.getBoolean(keyName, defaultValue)

    private fun setPrefsSetting(keyName: String, enabled: Boolean) =
            PreferencesManager.defaultPrefsManager.edit().putBoolean(keyName, enabled).apply()

    /**
     * Id 5 with topic "news" gives the key "5_news".
     */
    private fun getSectionKeyName(id: Int, topic: String): String = "${id}_$topic"

    /**
     * Reflects the system-level notification setting for the app, not any stored preference.
     */
    override fun arePushNotificationsEnabled(): Boolean =
            NotificationManagerCompat.from(applicationContext).areNotificationsEnabled()

    override fun isPushConfigSaved() = PreferencesManager.isPushConfigSaved()

    /**
     * Person topics default to off, and topic carries the full prefixed key rather than the bare
     * slug.
     */
    override fun loadPushTopicForPerson(personSlug: String, pushesTopicPrefix: String): PushTopic =
            PushTopic(
                    id = personSlug,
                    topic = getKeyName(personSlug, pushesTopicPrefix),
                    type = PushTopic.Type.PERSON_TOPIC,
                    enabled = getPrefsSetting(getKeyName(personSlug, pushesTopicPrefix), false)
            )

    /**
     * Section topics count as on until explicitly disabled. topic holds the bare topic, not the
     * "id_topic" preference key.
     */
    override fun loadSectionPushTopic(id: Int, topic: String): PushTopic =
            PushTopic(
                    id = id.toString(),
                    topic = topic,
                    type = PushTopic.Type.SECTION_TOPIC,
                    enabled = getPrefsSetting(getSectionKeyName(id, topic), true)
            )

    override fun setPushConfigSaved() = PreferencesManager.setNotificationsSet(true)

    override fun setPushTopicForPerson(personSlug: String, pushesTopicPrefix: String, enabled: Boolean) =
            setPrefsSetting(getKeyName(personSlug, pushesTopicPrefix), enabled)

    override fun setSectionPushTopic(id: Int, topic: String, enabled: Boolean) =
            setPrefsSetting(getSectionKeyName(id, topic), enabled)
}
