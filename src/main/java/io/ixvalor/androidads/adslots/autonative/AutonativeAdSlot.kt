/*
 * Displays a native teaser ad. When the ad sends the handovertoautonative2 app event with a teaser
 * id and a click-server URL, the slot stores both in its config and fetches the teaser JSON on an
 * IO coroutine. It then fills tagged views in the host layout on the main thread and notifies the
 * listeners. Each text or image view that gets content also gets a click handler. The handler
 * first loads the teaser's click command in an invisible WebView, then opens the encoded target
 * URL through the config's custom browser or a VIEW intent. Other app events hide the ad, hand it
 * over, report it empty or only log.
 */
package io.ixvalor.androidads.adslots.autonative

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson
import com.squareup.picasso.Picasso

import io.ixvalor.androidads.adslots.AdSlotManager
import io.ixvalor.androidads.adslots.banner.BannerAdSlot
import io.ixvalor.androidads.adslots.customtargeting.CustomTargeting
import io.ixvalor.androidads.adslots.customtargeting.PositionTargeting
import io.ixvalor.androidads.util.AdaUtil

import java.net.URL
import java.net.URLEncoder
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

@SuppressLint("ViewConstructor")
class AutonativeAdSlot(
    context: Context,
    adSlotConfig: AutonativeConfig,
    private val view: View
) :
    BannerAdSlot(context, adSlotConfig) {

    /**
     * Assigned only by loadAutoNativeAd from the fetched JSON. It must be assigned before renderAd
     * or any click handler reads it, because reading an unassigned lateinit property throws.
     */
    lateinit var teaser: AutoNativeTeaserObject

    /**
     * Keeps the config typed as AutonativeConfig so that teaserId, targetUrl, baseUrl, ratio and
     * customBrowser can be reached. handleAppEvent writes teaserId and targetUrl here before each
     * fetch.
     */
    private val autonativeAdSlotConfig: AutonativeConfig = adSlotConfig


    /**
     * Fallback used only when the teaser has no valid targetUrl. For base "B", specialAdUnit "abc"
     * and articleId 42, it returns "B/?an=s:abc-a:42-t:n". An empty baseUrl yields "", which the
     * caller's isValid check rejects.
     */
    private fun constructClickUrl(): String {
        var url = ""
        Timber.e("no clickurl found - trying to construct custom one from baseurl")

        if (autonativeAdSlotConfig.baseUrl == "") {
            Timber.e("baseurl not set. not possible to construct clickurl")
        } else {
            url = "${autonativeAdSlotConfig.baseUrl}/?an=s:${teaser.specialAdUnit}-a:${teaser.articleId}-t:n"
        }
        return url
    }

    /**
     * Blocking network read, so it must run off the main thread. Network and Gson parse exceptions
     * propagate to the catch in loadAutoNativeAd.
     */
    private fun getAutonativeTeaserJSON(): AutoNativeTeaserObject {
        val url =
            URL("https://native.teaserservice.example/teasers/${autonativeAdSlotConfig.teaserId}.json")
        return Gson().fromJson(url.readText(), AutoNativeTeaserObject::class.java)
    }

    /**
     * Runs inside a click listener, so it is on the main thread, where a WebView must be
     * constructed. A fresh WebView is created for each click.
     */
    private fun loadClickCommand() {
        val clickCommand = teaser.clickCommand
        if (clickCommand.isValid()) {
            val wv = WebView(context)
            clickCommand?.let { AdaUtil.loadInvisibleWebView(wv, it) }
        } else {
            Timber.i("clickCommand is empty")
        }
    }

    /**
     * Prefixes the config's click-server targetUrl to the UTF-8 form-encoded target, e.g. server
     * "S?u=" with target "a/b?c=1" gives "S?u=a%2Fb%3Fc%3D1". The custom browser receives both the
     * encoded and the raw URL. Exceptions from encoding or from startActivity, such as no app
     * handling the intent, are caught and logged.
     */
    private fun openClickUrlInBrowser() {
        val url = if (teaser.targetUrl.isValid()) {
            teaser.targetUrl!!
        } else {
            constructClickUrl()
        }
        if (url.isValid()) {
            val clickUrlServer = autonativeAdSlotConfig.targetUrl
            if (clickUrlServer.isValid()) {
                try {
                    val clickUrl = clickUrlServer + URLEncoder.encode(url, "utf-8")
                    Timber.i("encoded clickURL: $clickUrl")
                    if (autonativeAdSlotConfig.customBrowser != null) {
                        autonativeAdSlotConfig.customBrowser!!.clickedOnTeaser(clickUrl, url, teaser.specialAdUnit,  teaser.articleId.toString())
                    } else {
                        val browserIntent =
                            Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl))
                        context.startActivity(browserIntent)
                    }
                } catch (e: Exception) {
                    Timber.e(e, "could not encode clickurl")
                }
            } else {
                Timber.i("no ClickURLServer field found in autonative ad")
            }
        } else {
            Timber.e("no ClickURL could be constructed")
        }
    }

    /**
     * Touches views, so it must run on the main thread after teaser is set, as loadAutoNativeAd
     * does. A missing image URL only skips the image.
     */
    fun renderAd() {
        setAdLabel()
        setPresenter()
        setTextViewWithTag("ems_auto_native_headline", teaser.headline)
        setTextViewWithTag("ems_auto_native_sub_headline", teaser.roofline)
        setTextViewWithTag("ems_auto_native_teaser_text", teaser.text)
        val teaserImage: AutoNativeImage? = teaser.getTeaserImage(autonativeAdSlotConfig.ratio)
        setAutonativeImage(teaserImage?.url)

    }

    /**
     * Only an adLabel value of 0 hides the label view. Any other value leaves the label as laid
     * out.
     */
    private fun setAdLabel() {
        if (teaser.adLabel == 0) {
            val adLabel = view.findViewWithTag<View>("ems_auto_native_ad_label")
            if (adLabel != null) {
                adLabel.visibility = View.GONE
                Timber.i("AdLabel View successfully removed")
            }
        } else {
            Timber.i("show AdLabel value is true - dont remove AdLabel View")
        }
    }

    private fun setAutonativeImage(url: String?) {
        if (url.isValid()) {
            val imageView = view.findViewWithTag<View>("ems_auto_native_teaser")
            if (imageView != null) {
                if (imageView is ImageView) {
                    // The listener is registered before the asynchronous Picasso load, so the view
                    // is clickable even if the image fails to load.
                    registerOnClickListener(imageView)
                    Picasso.get().load(url).into(imageView)
                    Timber.i("ImgToViewLoader started - trying to insert teaserimage to view with tag %s", "ems_auto_native_teaser")
                } else {
                    Timber.e("%s is not a ImageView - cant load teaser image view with tag: ", "ems_auto_native_teaser")
                }
            } else {
                Timber.e("%s tag found in view - cant load teaser image no ", "ems_auto_native_teaser")
            }
        } else {
            Timber.i("no TeaserImage field found in autonative ad")
        }
    }

    /**
     * A null presenterText becomes "", so the result has a leading space. For example, "Presented
     * by" and "X" give "Presented by X".
     */
    private fun setPresenter() {
        val presenterName = teaser.presenterName
        if (presenterName.isValid()) {
            setTextViewWithTag("ems_auto_native_presenter", (teaser.presenterText ?: "") + " " + presenterName )
            Timber.i("Presenter sucessfully set")
        } else {
            Timber.i("presenterName value is null or empty - dont show presenter")
        }
    }

    /**
     * Searches the host view hierarchy by tag. A null text clears the TextView, and every view
     * filled here also becomes clickable.
     */
    private fun setTextViewWithTag(tag: String, text: String?) {

        val textView = view.findViewWithTag<View>(tag)
        if (textView != null) {
            if (textView is TextView) {
                textView.text = text
                registerOnClickListener(textView)
                Timber.i("text attribute of view with tag: $tag successfully set")
            } else {
                Timber.e("view with tag: $tag is not a TextView - cant set text")
            }
        } else {
            Timber.e("no $tag tag found in view - cant set text")
        }
    }

    override fun getAdSlotSpecificTargetings(): List<CustomTargeting> {
        return listOf(PositionTargeting(adSlotConfig.position))
    }

    /**
     * Names are matched after lowercasing with Locale.ROOT, so case does not matter. Unknown names
     * are ignored, and a null info is treated as "".
     */
    override fun handleAppEvent(name: String, info: String?) {
        Timber.i( "doAppEvent from ad received: $name ; $info")
        val eventInfo = info ?: ""
        when (name.lowercase(Locale.ROOT)) {
            "handovertoautonative2" -> {
                Timber.i("Autonative2 app event: $eventInfo")
                if (eventInfo == "false") {
                    Timber.i("no autonative teaser found")
                    hideAdView()
                    adSlotListeners.forEach { it.onAdFailedToLoad("no autonative teaser found") }

                    return
                }
                // expected format: teaserId|targetUrl[|viewPixelUrl]
                val infoList = eventInfo.split(Regex("\\|"))
                val cleanedList = infoList.dropLastWhile { it.isEmpty() }.toTypedArray()
                if (cleanedList.size < 2) {
                    Timber.e("handovertoautonative2 app event info not sufficient. $eventInfo")
                    return
                }
                // The view pixel is fired on its own IO coroutine, independent of the teaser
                // fetch. Its failure is only logged.
                if (cleanedList.size >= 3) {
                    val viewPixelUrl = cleanedList[2]
                    CoroutineScope(Dispatchers.IO).launch {
                        try {
                            fireViewPixel(viewPixelUrl)
                        } catch (e: Exception) {
                            Timber.e(e, "could not fire view pixel")
                        }
                    }
                }
                // The first field must parse as an Int.
                autonativeAdSlotConfig.teaserId = cleanedList[0].toInt()
                autonativeAdSlotConfig.targetUrl = cleanedList[1]

                loadAutoNativeAd()
            }

            "handoveradviewtotargeting" -> {
                AdSlotManager.handOverAdView(adView, info)
            }

            "hideadview" -> {
                hideAdView()
            }

            "handoveradviewtofacebook" -> {
                hideAdView()
            }

            "noad" -> {
                hideAdView()
            }

            "sitedefault" -> adSlotListeners.forEach { it.onAdEmpty() }

            "slot" -> {
                Timber.i("AdRequest Info slot: $eventInfo")
            }

            "adunit" -> {
                Timber.i("AdRequest Info adunit: $eventInfo")
            }

            "creativeid" -> {
                Timber.i("AdRequest Info creativeId: $eventInfo")
            }

            "lineitemid" -> {
                Timber.i("AdRequest Info lineItemId: $eventInfo")
            }

            "requestedadsizes" -> {
                Timber.i("AdRequest Info requestedAdSizes: $eventInfo")
            }

            "log" -> {
                Timber.i("Custom log message from ad received:\n$eventInfo")
            }
        }
    }

    /**
     * Treats the literal text "null" as missing, just like null or an empty string.
     */
    private fun String?.isValid(): Boolean {
        return this != null && this != "" && this != "null"
    }

    override fun reloadAd() {
        Timber.i("trying to reload Autonative slot - not yet implemented")
    }

    /**
     * The fetch runs on IO, and rendering and onAdLoaded run on Main. An exception from either the
     * fetch or the rendering reaches the catch, which reports the exception text to the listeners
     * via onAdFailedToLoad while holding a lock on the listener collection.
     */
    private fun loadAutoNativeAd()  {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                teaser = getAutonativeTeaserJSON()

                withContext(Dispatchers.Main) {
                    renderAd()
                     adSlotListeners.forEach { it.onAdLoaded() }
                 }
            } catch (e: Exception) {
                Timber.e(e)
                synchronized(adSlotListeners) {
                    adSlotListeners.forEach { it.onAdFailedToLoad(e.toString()) }
                }
            }
        }
    }

    /**
     * Replaces any listener already set on the view. The click command always runs before the
     * browser is opened.
     */
    private fun registerOnClickListener(v: View) {
        v.setOnClickListener(View.OnClickListener {
            this.loadClickCommand()
            this.openClickUrlInBrowser()

        })

    }

    /**
     * Blocking GET request whose response body is read and discarded, so callers must run it off
     * the main thread.
     */
    fun fireViewPixel(url: String) {
        URL(url).readText()
     }

}
