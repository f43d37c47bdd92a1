/*
 * Holds a wrapper Uri, its string load start and end, and a numeric load time.
 */
package tv.zenvotor.smartclientcore

import android.net.Uri
import tv.zenvotor.smartclientcore.bridge.JSONConvertible

data class Wrapper(
        val url: Uri,
        val loadEnd: String,
        val loadStart: String,
        val loadTime: Number
) : JSONConvertible
