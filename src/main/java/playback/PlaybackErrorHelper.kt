/*
 * Interprets ExoPlayer errors without keeping any state. One function turns a decoder
 * initialization failure into a localized message, and the other searches a source error's cause
 * chain for a BehindLiveWindowException; the player's error callback uses both.
 */
package playback

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.source.BehindLiveWindowException
import de.rtl2apps.loveisland.R
import app.ext.getFormattedString
import app.ext.getString as getString2

object PlaybackErrorHelper {
    fun getDecoderErrorMessage(cause: MediaCodecRenderer.DecoderInitializationException): String {
        var errorString: String = ""
        // Without a codec name, the message depends on the cause: a failed decoder query, a
        // required secure decoder, or neither, with the MIME type filled in; with a name, the
        // message is formatted with that name.
        if (cause.codecInfo?.name == null) {
            if (cause.cause is MediaCodecUtil.DecoderQueryException) {
                errorString = getString2(R.string.error_querying_decoders)
            } else if (cause.secureDecoderRequired) {
                errorString = getFormattedString(R.string.error_no_secure_decoder, cause.mimeType)
            } else {
                errorString = getFormattedString(R.string.error_no_decoder, cause.mimeType)
            }
        } else {
            errorString = getFormattedString(R.string.error_instantiating_decoder, cause.codecInfo?.name ?: "")
        }
        return errorString
    }

    fun isBehindLiveWindow(e: ExoPlaybackException): Boolean {
        // Only source errors are inspected; any other type returns false at once.
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false
        }
        var cause: Throwable? = e.sourceException
        // Walks the whole cause chain, so a wrapped BehindLiveWindowException is found at any
        // depth; reaching the end of the chain returns false.
        while (cause != null) {
            if (cause is BehindLiveWindowException) {
                return true
            }
            cause = cause.cause
        }
        return false
    }
}
