/*
 * Provides device helpers for screen size and a device-bound hash. getHash turns its input into
 * characters with getHashInternal, puts the ANDROID_ID from getSecureId in front, and digests the
 * combined string through getEncodedString. The same input therefore gives different hashes on
 * different devices.
 */
package rtl2.whitelabel.core.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager
import androidx.core.util.Pair
import java.security.MessageDigest

object DeviceUtils {

    private const val HEX_CHARS = "0123456789abcdef"

    private fun getEncodedString(string: String): String? {
        var s: String? = null
        try {
            val md = MessageDigest.getInstance("SHA-256")
            val bytes: ByteArray = md.digest(string.toByteArray(charset("UTF-8")))
            val hex = StringBuilder(2 * bytes.size)
            for (b in bytes) {
                // Each byte becomes two lowercase hex digits, high nibble first. Masking with 0x0f
                // removes the sign extension, so byte -1 gives "ff" rather than a negative index.
                hex.append(HEX_CHARS[b.toInt() shr 4 and 0x0f])
                hex.append(HEX_CHARS[b.toInt() and 0x0f])
            }
            s = hex.toString()
        } catch (ignore: Throwable) {
        }
        // Returns null when digesting or encoding throws, and getHash passes that null on.
        return s
    }

    private fun getHashInternal(hash: String): String {
        // Input is hex values separated by single spaces, and each value becomes one character, so
        // "41 42" gives "AB". Trailing empty groups are dropped, but any other non-hex group
        // throws NumberFormatException.
        val groupings = hash.split(" ".toRegex())
        val output = groupings.dropLastWhile { it.isEmpty() }

        return output.fold("") { acc, next ->
            acc + Integer.parseInt(next, 16).toChar()
        }
    }

    @JvmStatic
    fun getWindowHeightAndWidth(ctx: Context): Pair<Int, Int> {
        val windowManager = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val widthHeight = DisplayMetrics()
        display?.getMetrics(widthHeight)
        var width = widthHeight.widthPixels
        var height = widthHeight.heightPixels
        try {
            val realSize = Point()
            // Reflection reads the full physical display size. On any failure, width and height
            // keep the DisplayMetrics values.
            Display::class.java.getMethod("getRealSize", Point::class.java).invoke(display, realSize)
            width = realSize.x
            height = realSize.y
        } catch (e: Exception) {
        }
        // Height comes first in the pair and width second.
        return Pair.create(height, width)
    }

    fun getHash(hash: String): String? {
        return getEncodedString(getSecureId() + getHashInternal(hash))
    }

    @SuppressLint("HardwareIds")
    fun getSecureId(): String {
        return Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
    }

}
