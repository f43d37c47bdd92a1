/*
 * Sound URI, whether it is the default, and the matching channel id.
 */
package app.notification

import android.net.Uri

internal data class NotificationSpecs(
    val soundUri: Uri,
    val isDefaultSound: Boolean,
    val channelId: String
)
