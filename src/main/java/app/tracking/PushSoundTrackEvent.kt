/*
 * Records a ringtone decision as two dimensions: the sound's title in slot 34, empty when null,
 * and the choice in slot 35.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.ChooseRingtoneEvent
import rtl2.whitelabel.core.pushsettings.data.PushSound

class PushSoundTrackEvent(
    pushSound: PushSound,
    selected: Boolean
) : BaseEvent() {

    override val key: AnalyticsEvent
        get() = ChooseRingtoneEvent

    init {
        addDimension("ringtone", 34, pushSound.title ?: "")
        // A selected sound is sent as "Y", any other as "N".
        addDimension("decision", 35, if (selected) "Y" else "N")
    }
}
