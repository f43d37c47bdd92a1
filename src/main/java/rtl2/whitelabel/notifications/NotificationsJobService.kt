package rtl2.whitelabel.notifications

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import androidx.core.app.JobIntentService
import app.notification.NotificationChannelHelper
import app.notification.NotificationFactory
import app.notification.NotificationIntentCodec
import app.notification.NotificationMessage
import app.notification.Payload
import com.bumptech.glide.Glide
import java.util.concurrent.Future
import rtl2.whitelabel.core.utils.PreferencesManager
import rtl2.whitelabel.core.utils.isNotNullOrEmpty
import rtl2.whitelabel.utils.Logger

/**
 * Service using [JobIntentService.enqueueWork] to add work items to queue of JobScheduler and
 * build notification for each received push message
 *
 * @see NotificationFactory
 * @see JobIntentService
 */
class NotificationsJobService : JobIntentService() {

    /**
     * Added data from push message to [Intent.extras]
     */
    companion object {

        fun enqueue(context: Context, payloadData: Payload) {
            // Pushes without a title are dropped here, before any work is queued.
            if (payloadData.title == null) return

            val work = NotificationIntentCodec.toIntent(NotificationMessage.fromPayload(payloadData))
            // JobIntentService requires every enqueue for this service to use the same job id, so
            // 1001 must stay fixed.
            enqueueWork(context, NotificationsJobService::class.java, 1001, work)
        }
    }

    /**
     * Loads image from url received in push message synchronously and builds notification,
     * falls back to a notification without image if loading fails
     *
     * @see Glide
     */
    private fun loadImageAndNotify(message: NotificationMessage) {
        var bitmapFuture: Future<Bitmap>? = null
        try {
            bitmapFuture = Glide.with(this).asBitmap()
                .load(message.imageUrl)
                .centerCrop()
                .submit()
            // This blocks the worker thread until the bitmap is decoded or fails. onHandleWork
            // runs off the main thread, so blocking here is allowed.
            val bitmap = bitmapFuture.get()
            showNotification(message, bitmap)
        } catch (e: Throwable) {
            showNotification(message, null)
        } finally {
            // This runs on success and on failure alike, so the Glide request is always cancelled
            // and never left pending.
            if (bitmapFuture != null && !bitmapFuture.isCancelled) {
                bitmapFuture.cancel(true)
            }
        }
    }

    /**
     * Returns true when the new tag is null, or when both tags are set and differ. For example,
     * "a" then "b" gives true, null then "b" gives false, and "a" then null gives true.
     */
    private fun isTagChanged(newPushTag: String?, prevPushTag: String?): Boolean =
        (newPushTag != null && prevPushTag != null && prevPushTag != newPushTag) || newPushTag == null

    /**
     * Stores previous push id and tag, increase push id if tags are differ, returns actual pair of id and tag
     */
    private fun updatePushIdentity(newPushTag: String?): Pair<String?, Int> {
        var newPushId = PreferencesManager.getPrevPushId()
        val prevPushTag = PreferencesManager.getPrevPushTag()

        if (isTagChanged(newPushTag, prevPushTag)) {
            // A repeated tag keeps the same id, so the new notification replaces the earlier one
            // with that tag and id.
            newPushId++
        }

        // Both values are stored even when unchanged, so the next push is compared against this
        // one.
        PreferencesManager.setPrevPushId(newPushId)
        PreferencesManager.setPrevPushTag(newPushTag)

        return Pair(newPushTag, newPushId)
    }

    /**
     * Builds and shows system notification
     *
     * @see NotificationChannelHelper
     * @see NotificationFactory
     */
    private fun showNotification(message: NotificationMessage, image: Bitmap?) {
        val specs = NotificationFactory.createSpecs(this)
        val notifyManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelHelper.createChannel(notifyManager, specs)
        }

        // This must run exactly once per shown notification, because it advances the stored id.
        val (pushTag, pushId) = updatePushIdentity(message.tag)
        Logger.logMessage("FIREBASE NOTIFICATION ID: $pushId && TAG: $pushTag")

        val notifyBuilder = NotificationFactory.createBuilder(this, specs.channelId, specs.soundUri, pushId, message, image)

        // (tag, id) and a bare id are separate keys, so a tagged notification never replaces an
        // untagged one with the same id.
        if (pushTag != null) {
            notifyManager.notify(pushTag, pushId, notifyBuilder.build())
        } else {
            notifyManager.notify(pushId, notifyBuilder.build())
        }
    }

    override fun onHandleWork(intent: Intent) {
        val message = NotificationIntentCodec.fromIntent(intent)
        if (message.imageUrl.isNotNullOrEmpty()) {
            loadImageAndNotify(message)
        } else {
            showNotification(message, null)
        }
    }
}
