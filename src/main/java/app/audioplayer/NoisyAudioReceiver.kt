/*
 * Calls the optional pauseListener when Android broadcasts that audio is becoming noisy, such as
 * when headphones are unplugged. register and unregister must be given contexts that refer to the
 * same registration of the single inner receiver.
 */
package app.audioplayer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager

class NoisyAudioReceiver(val pauseListener: (() -> Unit)?) {

    private val receiver = NoisyReceiver()

    fun register(context: Context) {
        val intentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        context.registerReceiver(receiver, intentFilter)
    }

    fun unregister(context: Context) = context.unregisterReceiver(receiver)

    private inner class NoisyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The intent is checked again because onReceive can be handed a null intent or a
            // different action.
            if (intent?.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) {
                pauseListener?.invoke()
            }
        }
    }
}
