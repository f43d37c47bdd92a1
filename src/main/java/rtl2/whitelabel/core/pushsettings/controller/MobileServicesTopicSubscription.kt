/*
 * Forwards topic subscribe and unsubscribe requests to the Firebase Messaging singleton,
 * implementing TopicSubscription as a stateless object.
 */
package rtl2.whitelabel.core.pushsettings.controller

import com.google.firebase.messaging.FirebaseMessaging
import rtl2.whitelabel.core.utils.loge

object MobileServicesTopicSubscription : TopicSubscription {
    override fun subscribeToTopic(topic: String) {
        // Returns before the task finishes; the listener only logs whether it succeeded, so
        // callers never see the outcome.
        FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener {
            loge("Subscribing to topic $topic RESULT: ${it.isSuccessful}")
        }
    }

    override fun unsubscribeFromTopic(topic: String) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic).addOnCompleteListener {
            loge("UnSubscribing to topic $topic RESULT: ${it.isSuccessful}")
        }
    }
}
