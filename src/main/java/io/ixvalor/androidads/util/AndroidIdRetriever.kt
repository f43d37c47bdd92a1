/*
 * Fetches the advertising ID off the main thread, stores it with its MD5 hex digest and posts both
 * on the default EventBus. execute starts getAndroidId on an IO coroutine.
 */
package io.ixvalor.androidads.util

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.ixvalor.androidads.events.AndroidIdEvent
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

object AndroidIdRetriever {

    var androidId: String = ""

    var androidIdHashed: String = ""

    internal fun getAndroidId(context: Context) {
        try {
            val myId = AdvertisingIdClient.getAdvertisingIdInfo(context)

            val md =
                MessageDigest.getInstance("MD5")
            // If the id is null, the !! throws into the catch below, so neither field changes and
            // no event is posted.
            md.update(myId.id!!.toByteArray())
            val bytes: ByteArray = md.digest()
            val sb = StringBuffer()
            for (b in bytes) {
                // Masking with 0xFF turns each byte into two hex digits (for example, -1 becomes
                // ff), giving 32 characters in total.
                sb.append(String.format("%02x", b.toInt() and 0xFF))
            }
            androidIdHashed = sb.toString()
            androidId = myId.id!!


            EventBus.getDefault().post(AndroidIdEvent(androidId,androidIdHashed))

            Timber.d("androidId hashed: %s", androidIdHashed)

        } catch (e: Exception) {
            Timber.e(e,"error getting android id")

        }
    }

    fun execute(context: Context) {

        CoroutineScope(Dispatchers.IO).launch {
            getAndroidId(context)
        }

    }

}
