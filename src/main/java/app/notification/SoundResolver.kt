package app.notification

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import android.util.Pair
import app.util.Logger
import rtl2.whitelabel.core.pushsettings.data.PushSound
import rtl2.whitelabel.core.utils.PreferencesManager

internal object SoundResolver {

    fun getSoundUri(
        pushSound: PushSound,
        context: Context
    ): Uri? {
        val resId = getSoundResourceId(pushSound, context)

        return if (resId != null) {
            Uri.parse("android.resource://${context.packageName}/$resId")
        } else {
            //If an exception happened, fall back to default
            null
        }
    }

    private fun getSoundResourceId(
        pushSound: PushSound,
        context: Context
    ): Int? = try {
        // Looks up pushSound.file as a raw resource name in this package. An unknown name (id 0)
        // becomes null; any exception is logged and becomes null.
        context.resources.getIdentifier(pushSound.file, "raw", context.packageName).takeIf { it != 0 }
    } catch (t: Throwable) {
        Logger.logException("Exception thrown: ", t)
        null
    }

    fun resolveSound(
        context: Context
    ): Pair<Uri, Boolean> {
        val pushSound = PreferencesManager.getPushSound()
        // With no stored preference, or when the lookup gives null, this falls back to the system
        // notification sound.
        if (pushSound != null) {
            val sound = getSoundUri(
                pushSound = pushSound,
                context = context
            )
            if (sound != null) {
                return Pair.create(sound, false)
            }
        }

        // The second value is true only on this fallback, and callers use it to keep the default
        // channel.
        return Pair.create(
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
            true
        )
    }
}
