/*
 * Creates and removes notification channels on Android 8 and later. createChannel builds a
 * high-importance channel from NotificationSpecs and attaches the custom sound only when it isn't
 * the default. Before registering the channel, it deletes the channel id remembered in
 * PreferencesManager if that id differs, then stores the new id. A sound change therefore replaces
 * the earlier channel rather than adding another. deleteOfflineChannel removes one fixed channel
 * id.
 */
package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import app.ext.getAppController
import app.ext.getColor
import app.ext.getFormattedString
import app.ext.getString
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.core.utils.PreferencesManager

internal object NotificationChannelHelper {

    @RequiresApi(Build.VERSION_CODES.O)
    fun createChannel(notificationManager: NotificationManager, notificationSpecs: NotificationSpecs) {
        val channel = NotificationChannel(
            notificationSpecs.channelId,
            getFormattedString(
                R.string.default_notification_channel_name,
                getString(rtl2.whitelabel.core.R.string.app_name)
            ),
            NotificationManager.IMPORTANCE_HIGH
        )

        // With the default sound no sound is set, so the channel keeps the system notification
        // sound.
        if (!notificationSpecs.isDefaultSound) {
            val attributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build()

            channel.setSound(notificationSpecs.soundUri, attributes)
        }

        channel.enableLights(true)
        channel.lightColor = getColor(R.color.primaryColor)

        // A channel's sound cannot be changed once created, so the old channel is replaced
        PreferencesManager.apply {
            // Example: stored "default" and new "12345" deletes "default"; stored "12345" and new
            // "12345" deletes nothing; an empty stored id means nothing was recorded yet.
            if (getPrevChannelId().isNotEmpty() && getPrevChannelId() != notificationSpecs.channelId) {
                deleteChannel(getPrevChannelId(), notificationManager)
            }
            // Stored even when unchanged, so the next call compares against this id.
            setPrevChannelId(notificationSpecs.channelId)
        }

        notificationManager.createNotificationChannel(channel)
    }

    fun deleteOfflineChannel(context: Context?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                ContextCompat.getSystemService(context ?: getAppController(), NotificationManager::class.java)
            deleteChannel("offline_notification_channel", notificationManager)
        }
    }


    @RequiresApi(Build.VERSION_CODES.O)
    fun deleteChannel(id: String, notificationManager: NotificationManager? = null) {
        // With the default null manager this call does nothing.
        notificationManager?.deleteNotificationChannel(id)
    }

}
