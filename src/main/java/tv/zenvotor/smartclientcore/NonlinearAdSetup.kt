/*
 * Turns the first non-linear creative of the slot's ad into an Android view and shows it inside
 * the given container. A static resource is downloaded and decoded into an ImageView, while HTML
 * and iframe resources are loaded by URL into a WebView. Once a view exists, the facade's
 * LOADED_DATA callback fires and an ENDED callback is scheduled for the ad's duration. An
 * ON_AD_FINISHED listener removes the view again, and the view is attached on the main thread
 * last.
 */
package tv.zenvotor.smartclientcore

import android.graphics.BitmapFactory
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView

import java.net.URL
import java.net.URLConnection
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Runnable
import kotlinx.coroutines.withContext

// LIBRARY-level messages are only logged when debugging is on and the level is JS
internal suspend fun CoroutineScope.setupNonlinearAd(adSlotAPI: AdSlotAPI, adContainer: ViewGroup) {
    // Suspends until the ad is known; a null ad or an ad with no non-linear resources ends up in
    // the else branch, so no view is made.
    val ad = adSlotAPI.ad.await()
    // Only the first resource of the first non-linear creative is used; any others are ignored.
    val nonlinearResource = ad?.nonLinear?.firstOrNull()?.resources?.firstOrNull()

    var adView: View? = null

    if (coreDebug && LOG_LEVEL.LIBRARY == LOG_LEVEL.JS) Log.d("NONLINEAR", "nonlinearResource $nonlinearResource $ad")

    when (nonlinearResource?.type) {
        NonLinearResourceType.StaticResource -> {
            adView = ImageView(adContainer.context).apply {
                scaleType = ImageView.ScaleType.FIT_XY
                adjustViewBounds = true
                // The connection and stream are opened on the IO dispatcher, but the bitmap is
                // decoded back in the caller's context, and use closes the stream afterwards.
                val inputStream = withContext(Dispatchers.IO) {
                    val url = URL(nonlinearResource.resource)
                    (url.openConnection() as URLConnection).getInputStream()
                }
                setImageBitmap(inputStream.use { BitmapFactory.decodeStream(it) })
            }
        }
        NonLinearResourceType.HTMLResource -> {
            adView = WebView(adContainer.context).apply {
                with(settings) {
                    javaScriptEnabled = true
                    allowContentAccess = false
                }
                loadUrl(nonlinearResource.resource)
            }
        }
        // Handled exactly like HTMLResource: the resource string is treated as a URL and loaded
        // with JavaScript enabled.
        NonLinearResourceType.IFrameResource -> {
            adView = WebView(adContainer.context).apply {
                with(settings) {
                    javaScriptEnabled = true
                    allowContentAccess = false
                }
                loadUrl(nonlinearResource.resource)
            }
        }
        else -> {
            if (coreDebug && LOG_LEVEL.LIBRARY == LOG_LEVEL.JS) Log.d(
                this::class.java.simpleName,
                "unknown resource type ${nonlinearResource?.type}"
            )
        }
    }

    if (adView != null) {
        // LOADED_DATA is signalled as soon as the view is built, before it is added to the
        // container.
        val loadedEvent =
            adSlotAPI.webView.getFacadeProxy().eventCallbackMap[PLAYER_EVENT_MAP.LOADED_DATA] as (() -> Any)?
        loadedEvent?.invoke()

        val nonlinearTimeOut = Executors.newSingleThreadScheduledExecutor()
        ad?.let {
            it.duration?.toLong()?.let {
                // ENDED is fired after the ad's duration in seconds, e.g. a duration of 15 fires
                // it 15 s after this call; with no duration nothing is scheduled.
                nonlinearTimeOut.schedule(
                    Runnable {
                        try {
                            if (coreDebug && LOG_LEVEL.LIBRARY == LOG_LEVEL.JS) Log.d(
                                this::class.java.simpleName,
                                "the nonlinear ad finished, remove view and call ended"
                            )

                            val endedEvent =
                                adSlotAPI.webView.getFacadeProxy().eventCallbackMap[PLAYER_EVENT_MAP.ENDED] as (() -> Any)?
                            endedEvent?.invoke()

                        } catch(e: Exception) {
                            if (coreDebug && LOG_LEVEL.LIBRARY == LOG_LEVEL.JS)
                                Log.d(this::class.java.simpleName, "failed with $e")
                        }
                        },
                    it,
                    TimeUnit.SECONDS
                )
            }
        }
        // Shutdown lets the already scheduled delayed task still run by default, and the thread
        // stops after it.
        nonlinearTimeOut.shutdown()
    }

    adView?.layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )
    // The listener is registered before the view is added, so a finish event removes the view from
    // the container.
    adSlotAPI.addSlotEventListener(EVENT.ON_AD_FINISHED) {
        if (coreDebug && LOG_LEVEL.LIBRARY == LOG_LEVEL.JS) Log.d(this::class.java.simpleName,"the nonlinear ad finished")
        adView?.let {
            adContainer.removeView(it)
        }
    }
    // Views must be attached on the main thread; immediate skips a re-dispatch when already on it.
    withContext(Dispatchers.Main.immediate) {
        adView?.let { adContainer.addView(it) }
    }

    if (coreDebug && LOG_LEVEL.LIBRARY == LOG_LEVEL.JS) Log.d(
        this::class.java.simpleName,
        "resources ${ad?.nonLinear?.firstOrNull()?.resources?.toList()} and have $adContainer "
    )
}
