/*
 * One push settings section with a topic, optional sounds and an optional switch for all actors.
 */
package rtl2.whitelabel.core.config.configinnerclasses

import androidx.annotation.Keep
import rtl2.whitelabel.core.pushsettings.data.PushSound

@Keep
data class PushSection(
    val id: Int = 0,
    val title: String? = null,
    val description: String? = null,
    val showSwitch: Boolean? = null,
    val pushTopic: String? = null,
    val type: String? = null,
    val sounds: List<PushSound>? = null,
    val controllingAllActorsSwitch: ControlSwitch? = null
) {
    /**
     * Only the exact type "customSounds" counts, so null or any other string gives false.
     */
    fun isSoundSection() = type == "customSounds"

    /**
     * True whenever the switch object exists, whatever its title holds.
     */
    fun showControlAllSwitch() = controllingAllActorsSwitch != null
}
