/*
 * Carries a NotificationMessage through an Intent as Gson JSON under one extra key; fromIntent
 * reverses toIntent using that same key.
 */
package app.notification

import android.content.Intent
import com.google.gson.Gson

object NotificationIntentCodec {

    fun toIntent(notificationPayload: NotificationMessage): Intent {
        return Intent().apply {
            putExtra("FirebaseExtraKey", Gson().toJson(notificationPayload))
        }
    }

    fun fromIntent(intent: Intent): NotificationMessage {
        return Gson().fromJson(
            intent.getStringExtra("FirebaseExtraKey"),
            NotificationMessage::class.java
        )
    }

}
