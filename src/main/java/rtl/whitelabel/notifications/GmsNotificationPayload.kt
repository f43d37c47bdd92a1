/*
 * Adapts a Firebase RemoteMessage to AbstractPayload. The data map goes to the base class. Title,
 * color, tag and body come from the message's notification block, and fall back to the base values
 * when that block or the field is null.
 */
package rtl.whitelabel.notifications

import com.google.firebase.messaging.RemoteMessage
import app.notification.AbstractPayload

class GmsNotificationPayload(private val remoteMessage: RemoteMessage) :
    AbstractPayload(remoteMessage.data) {

    private var notification: RemoteMessage.Notification? = remoteMessage.notification

    override val title: String?
        get() = notification?.title ?: super.title

    override val color: String?
        get() = notification?.color ?: super.color

    override val tag: String?
        get() = notification?.tag ?: super.tag

    override val body: String?
        get() = notification?.body ?: super.body

    /**
     * The topic comes from the sender string. When getMessageTopic returns null, for example
     * because the sender is null or unrecognised, the base topic is used.
     */
    override val topic: String?
        get() = remoteMessage.from?.getMessageTopic() ?: super.topic

    companion object {
        const val ALL = "all"
        const val EPISODE_START = "episode_start"
        const val CHANNEL_NAME_PREFIX = "channel_"
    }
}
