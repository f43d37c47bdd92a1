/*
 * Extracts a topic from the last slash-separated segment of a sender string, lowercased with the
 * default locale. Only channel, episode-start and all segments are recognised; anything else, or a
 * null receiver, yields null.
 */
@file:JvmName("GmsNotificationPayloadKt")

package rtl.whitelabel.notifications

import java.util.Locale
import rtl.whitelabel.notifications.GmsNotificationPayload.Companion.ALL
import rtl.whitelabel.notifications.GmsNotificationPayload.Companion.CHANNEL_NAME_PREFIX
import rtl.whitelabel.notifications.GmsNotificationPayload.Companion.EPISODE_START

fun String?.getMessageTopic(): String? {
    return if (this == null) {
        null
    } else {
        val words = this.split("/")
        val lastWord = words.last().toLowerCase(Locale.getDefault())
        when {
            // The prefix "channel_" is 8 characters long, so "/topics/Channel_News" becomes
            // "channel_news" and then "news". The next branch turns "episode_start" into "episode
            // start".
            lastWord.startsWith(CHANNEL_NAME_PREFIX) -> lastWord.substring(8)
            lastWord == EPISODE_START -> lastWord.replace("_", " ")
            lastWord == ALL -> lastWord
            else -> null
        }
    }
}
