/*
 * Holds one push settings entry: a title with optional prefix, settings link, topic, section and
 * person lists, and a control switch. Equality and hashing use only title, settingsTitle and
 * settingsLink, so the lists and the switch are ignored.
 */
package rtl2.whitelabel.core.pushsettings.data

import androidx.annotation.Keep
import rtl2.whitelabel.core.config.configinnerclasses.ControlSwitch
import rtl2.whitelabel.core.config.configinnerclasses.PushSection
import rtl2.whitelabel.core.feed.data.innernewsitem.Person

@Keep
data class PushSettingsModel(
    val title : String,
    val prefix: String? = null,
    val settingsTitle: String? = null,
    val settingsLink: String? = null,
    val listOfPushTopics: MutableList<PushTopic>? = null,
    val listOfPushSections: List<PushSection>? = null,
    val listOfPeople: List<Person>?,
    var controllingAllActorsSwitch : ControlSwitch? =null,
    ){

    /**
     * Models with equal title and settings fields but different lists compare equal; any other
     * type turns each cast into null, which never equals the non-null title, so the result is
     * false.
     */
    override fun equals(other: Any?): Boolean {
        return ((other as? PushSettingsModel)?.title == this.title && (other as? PushSettingsModel)?.settingsTitle ==
                this.settingsTitle && (other as? PushSettingsModel)?.settingsLink == this.settingsLink)
    }

    /**
     * Mirrors equals by folding the same three fields with multiplier 31, a null field counting as
     * 0.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + (settingsTitle?.hashCode() ?: 0)
        result = 31 * result + (settingsLink?.hashCode() ?: 0)
        return result
    }

}
