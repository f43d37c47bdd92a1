/*
 * Turns a NotificationMessage into a NotificationCompat.Builder. createSpecs asks SoundResolver
 * for a sound and derives the channel id from it. createBuilder takes a channel id and sound URI,
 * such as those from createSpecs, sets text, sound and a tap PendingIntent, then applies color and
 * layout style and sets the small icon. With an image it uses custom RemoteViews layouts; without
 * one it uses BigTextStyle. The tap opens SplashActivity when a branch link is present, otherwise
 * DeeplinkActivity.
 */
package app.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.ext.getString
import app.ext.isNotNullOrEmpty
import app.util.Logger
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.deeplink.DeeplinkActivity
import rtl2.whitelabel.core.utils.PreferencesManager
import rtl2.whitelabel.splash.SplashActivity

internal object NotificationFactory {

    fun createSpecs(context: Context): NotificationSpecs {
        var channelId = getString(R.string.default_notification_channel_id)
        val soundPair = SoundResolver.resolveSound(context)

        val soundUri: Uri = soundPair.first
        val isDefaultSound = soundPair.second

        // A custom sound gets its own channel, named after the sound resource
        if (!isDefaultSound) {
            channelId = soundPair.first.lastPathSegment
                ?: getString(R.string.default_notification_channel_id)
        }

        return NotificationSpecs(
            soundUri,
            isDefaultSound,
            channelId
        )
    }

    private fun buildCollapsedView(
        context: Context,
        message: NotificationMessage,
        image: Bitmap?
    ): RemoteViews {
        // Collapsed and expanded layouts get the same title, body and image; only the layout
        // resource differs.
        return RemoteViews(context.packageName, R.layout.view_notification_layout).also {
            bindViews(it, message, image)
        }
    }

    private fun buildExpandedView(
        context: Context,
        message: NotificationMessage,
        image: Bitmap?
    ): RemoteViews {
        return RemoteViews(context.packageName, R.layout.view_notification_layout_big).also {
            bindViews(it, message, image)
        }
    }

    /**
     * Leaves the image view untouched when image is null, though applyStyle only reaches these
     * views with a non-null image.
     */
    private fun bindViews(
        view: RemoteViews,
        message: NotificationMessage,
        image: Bitmap?
    ) {
        view.setTextViewText(R.id.notificationTitleTv, message.title)
        view.setTextViewText(R.id.notificationBodyTv, message.body)

        image?.let {
            view.setImageViewBitmap(R.id.notificationIv, it)
        }
    }

    // Get notification builder
    fun createBuilder(
        context: Context,
        channelId: String,
        soundUri: Uri,
        notificationId: Int,
        message: NotificationMessage,
        image: Bitmap?
    ): NotificationCompat.Builder {
        // Priority and setSound only matter below Android 8; from 8 on the channel's importance
        // and sound apply instead.
        val notificationBuilder =
            NotificationCompat.Builder(context, channelId)
                .setContentTitle(message.title)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentText(message.body)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(buildContentIntent(message, notificationId, context))
                .setPriority(NotificationCompat.PRIORITY_MAX)

        applyStyle(
            context,
            notificationBuilder,
            message,
            image
        )

        applyIcon(notificationBuilder)

        return notificationBuilder
    }

    private fun buildContentIntent(
        message: NotificationMessage,
        notificationId: Int,
        context: Context
    ): PendingIntent {
        // A branch link takes precedence; it is also saved to PreferencesManager before the intent
        // is built.
        val intent = when {
            message.branchIOLink.isNotNullOrEmpty() -> {
                // The isNotNullOrEmpty check above means branchIOLink is non-null here.
                PreferencesManager.setDeeplink(message.branchIOLink!!, false)
                Intent(context, SplashActivity::class.java).apply {
                    putExtra("branch", message.branchIOLink)
                }
            }
            else -> Intent(context, DeeplinkActivity::class.java)
        }

        intent.apply {
            action = Intent.ACTION_VIEW
            // A deeplink, when present, becomes the intent data for whichever activity was chosen.
            message.deeplink?.let { data = Uri.parse(it) }
            putExtra("topic", message.topic)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        val flag =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                // FLAG_IMMUTABLE is required on Android 12 and later; FLAG_UPDATE_CURRENT replaces
                // the extras of an existing PendingIntent with the same request code.
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            else
                PendingIntent.FLAG_UPDATE_CURRENT

        // Using notificationId as request code keeps taps of different notifications apart;
        // reusing an id overwrites the earlier intent's extras.
        return PendingIntent.getActivity(context, notificationId, intent, flag)
    }

    private fun applyStyle(
        context: Context,
        builder: NotificationCompat.Builder,
        message: NotificationMessage,
        image: Bitmap?
    ) {
        // A string parseColor rejects, such as "blue-ish", throws; it is logged and the
        // notification stays uncolored.
        if (message.color.isNotNullOrEmpty()) {
            try {
                builder.setColor(Color.parseColor(message.color))
                builder.setColorized(true)
            } catch (t: Throwable) {
                Logger.logException("Exception thrown: ", t)
            }
        }

        // Without an image, the expanded view shows the full body text.
        if (image == null) {
            val text = message.body
            val bigStyle = NotificationCompat.BigTextStyle()
                .bigText(text)
                .setBigContentTitle(message.title)

            builder.setStyle(bigStyle)
        } else {
            val collapsed = buildCollapsedView(context, message, image)
            val expanded = buildExpandedView(context, message, image)
            builder.setCustomContentView(collapsed)
            builder.setCustomBigContentView(expanded)
            // DecoratedCustomViewStyle keeps the system header and actions around the custom
            // layouts.
            builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        }
    }

    private fun applyIcon(notificationBuilder: NotificationCompat.Builder) {
        notificationBuilder.setSmallIcon(R.drawable.ic_notification_icon)
    }
}
