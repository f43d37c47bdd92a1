/*
 * Carries a push sound, its switch state and a toggle callback; equality looks only at the sound's
 * id and notificationsEnabled flag.
 */
package pushsettings.items

import rtl2.whitelabel.core.pushsettings.data.PushSound

data class PushSettingsData(
    val sound: PushSound,
    val switchEnabled: Boolean,
    val listener: ((PushSound, Boolean) -> Unit)?
) {

    override fun equals(other: Any?): Boolean {
        (other as? PushSettingsData)?.let {
            // Items differing only in switchEnabled or listener compare equal.
            return it.sound.id == this.sound.id &&
                    it.sound.notificationsEnabled == this.sound.notificationsEnabled
        }
        return false
    }

    override fun hashCode(): Int {
        return sound.hashCode()
    }
}
