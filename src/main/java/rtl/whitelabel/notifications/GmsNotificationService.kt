/*
 * Handles Firebase Cloud Messaging callbacks. Each incoming message is wrapped in a
 * GmsNotificationPayload and enqueued on NotificationsJobService with the application instance as
 * context. A refreshed token is only logged, and only when it is non-empty.
 */
package rtl.whitelabel.notifications

import android.text.TextUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import rtl2.whitelabel.AppController
import rtl2.whitelabel.notifications.NotificationsJobService
import rtl2.whitelabel.utils.Logger

class GmsNotificationService : FirebaseMessagingService() {

    override fun onNewToken(refreshedToken: String) {
        if (!TextUtils.isEmpty(refreshedToken)) {
            Logger.logMessage("FIREBASE token: Refreshed token received")
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        NotificationsJobService.enqueue(AppController.getInstance(), GmsNotificationPayload(remoteMessage))
    }
}
