/*
 * Push settings config: a title, a settings link, a person topic prefix and a list of sections,
 * all nullable.
 */
package rtl2.whitelabel.core.config.configinnerclasses

import androidx.annotation.Keep

@Keep
data class PushConfigs(
    val settingsTitle: String? = null,
    val settingsLink: String? = null,
    val pushesPersonTopicPrefix: String? = null,
    val title: String? = null,
    val sections: List<PushSection>? = null
)
