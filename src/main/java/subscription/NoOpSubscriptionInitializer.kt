/*
 * Accepts a context at startup and does nothing with it.
 */
package subscription

import android.content.Context

object NoOpSubscriptionInitializer {

    fun initialize(context: Context) {
    }

}
