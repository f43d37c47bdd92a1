package io.ixvalor.androidads.adslots

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import com.google.android.gms.ads.admanager.AdManagerAdView

import io.ixvalor.androidads.AdaAdsListener
import io.ixvalor.androidads.adslots.autonative.AutonativeAdSlot
import io.ixvalor.androidads.adslots.autonative.AutonativeConfig
import io.ixvalor.androidads.adslots.banner.BannerAdSlot
import io.ixvalor.androidads.adslots.interstitial.InterstitialAdSlot
import io.ixvalor.androidads.adslots.interstitial.InterstitialConfig
import io.ixvalor.androidads.consent.ConsentManager
import io.ixvalor.androidads.events.HandOverAdViewEvent
import io.ixvalor.androidads.events.HeaderBidderReadyEvent
import io.ixvalor.androidads.events.PurposeMapEvent
import io.ixvalor.androidads.exceptions.NotInitialisedException
import io.ixvalor.androidads.headerbidder.HeaderBidder
import io.ixvalor.androidads.headerbidder.amazon.Amazon
import io.ixvalor.androidads.headerbidder.contextual.Contextual
import io.ixvalor.androidads.headerbidder.yieldlab.Yieldlab
import io.ixvalor.androidads.netid.AdaNetId
import io.ixvalor.androidads.util.AdaUtil
import io.ixvalor.androidads.util.AndroidIdRetriever

import java.lang.ref.WeakReference
import java.util.Collections

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * The core of AdaAds behind [io.ixvalor.androidads.AdaAds.adsInterface]: it sets up the header
 * bidders, the consent manager and the network client, creates the ad slots and loads them with
 * the header bidders' targeting appended.
 */
@SuppressLint("StaticFieldLeak")
object AdSlotManager : AdaAdsInterface {

    /**
     * The config of the last setup call. Reading it before setup throws
     * UninitializedPropertyAccessException.
     */
    lateinit var config: AdSlotManagerConfig
        private set

    private var currentContentUrl = ""

    /**
     * The content URL of the current page. Slot configs copy it when they are built, and every
     * request built later sends it as targeting.
     */
    val contentUrl: String
        get() = currentContentUrl

    var nonPersonalizedAdsStatus = false
        private set
    var isChildStatus = false
        private set

    private var initialised = false
    private var consentManagerEnabled = false
    private val headerBidders: List<HeaderBidder> = listOf(Amazon, Yieldlab, Contextual)
    private val listeners: MutableList<AdaAdsListener> = Collections.synchronizedList(mutableListOf())

    /**
     * Slots whose config waits for the header bidders, held until no bidder is still running.
     */
    private val waitingAdSlots: MutableList<BaseAdSlot> = Collections.synchronizedList(mutableListOf())

    /**
     * Every slot created here, for reloadAds. Held weakly, since a slot keeps its screen's context.
     */
    private val adSlots: MutableList<WeakReference<BaseAdSlot>> = Collections.synchronizedList(mutableListOf())

    fun getIsChildStatus(): Boolean = isChildStatus

    /**
     * May run more than once: the later config wins, while the consent manager and the event
     * subscription are set up only on the first call. AdaNetworkClient is not set up here: only
     * the netID request sends through it, and nothing makes that request.
     */
    @Synchronized
    override fun setup(config: AdSlotManagerConfig) {
        this.config = config
        val context = config.context.applicationContext ?: config.context
        AdaUtil.AD_UNIT_ID = config.adUnitId
        AdaUtil.APP_PACKAGE_NAME = context.packageName
        AdaUtil.APP_NAME = context.applicationInfo.loadLabel(context.packageManager).toString()
        if (config.contentUrl != "") {
            setContentUrl(config.contentUrl)
        }
        headerBidders.forEach { it.init(config) }
        if (!initialised) {
            ConsentManager.init(context)
            ConsentManager.addPurposeListener(ConsentManager)
            ConsentManager.addPurposeListener(AdaNetId)
            ConsentManager.addPurposeListener(Yieldlab)
            EventBus.getDefault().register(this)
            initialised = true
        }
        AndroidIdRetriever.execute(context)
        if (consentManagerEnabled) {
            ConsentManager.enable()
        }
        reloadHeaderBidder()
        listeners.toList().forEach { it.onInitialised() }
    }

    /**
     * Before setup this is only remembered; setup then enables the consent manager.
     */
    @Synchronized
    override fun enableConsentManager() {
        consentManagerEnabled = true
        if (initialised) {
            ConsentManager.enable()
        }
    }

    override fun reloadAds() {
        liveAdSlots().forEach { reloadAdSlot(it) }
    }

    override fun reloadHeaderBidder() {
        headerBidders.forEach { it.evaluateRequest() }
    }

    override fun setIsChild(isChild: Boolean) {
        isChildStatus = isChild
    }

    override fun createBannerAdSlot(context: Context, adSlotConfig: AdSlotConfig): BannerAdSlot {
        val adSlot = BannerAdSlot(context, adSlotConfig)
        addAdSlot(adSlot, adSlotConfig.load)
        return adSlot
    }

    /**
     * With initialLoading the ad is shown as soon as it has loaded.
     */
    override fun createInterstitialAdSlot(context: Context, adSlotConfig: InterstitialConfig, initialLoading: Boolean): InterstitialAdSlot {
        val adSlot = InterstitialAdSlot(context, adSlotConfig, initialLoading)
        addAdSlot(adSlot, adSlotConfig.load)
        return adSlot
    }

    override fun addListener(adaAdsListener: AdaAdsListener) {
        listeners.add(adaAdsListener)
    }

    /**
     * The second value is the child status: ConsentManager passes the current one back in.
     */
    override fun setNonPersonalizedAdsStatus(nonPersonalizedAds: Boolean, textViewLoginIsRequired: Boolean) {
        nonPersonalizedAdsStatus = nonPersonalizedAds
        isChildStatus = textViewLoginIsRequired
    }

    /**
     * A new page: its content URL applies to the requests built from now on, and the header
     * bidders are asked again.
     */
    override fun setNewPageImpression(contentUrl: String, context: Context) {
        setContentUrl(contentUrl)
        reloadHeaderBidder()
    }

    override fun createAutonativeAdSlot(context: Context, adSlotConfig: AutonativeConfig, wrapper: View): AutonativeAdSlot {
        if (!initialised) {
            throw NotInitialisedException("AdaAds is not set up yet")
        }
        val adSlot = AutonativeAdSlot(context, adSlotConfig, wrapper)
        addAdSlot(adSlot, adSlotConfig.load)
        return adSlot
    }

    /**
     * Without consent to call the ad server the slot's listeners get a load failure. A slot that
     * waits for the header bidders is held while one of them is still running.
     */
    override fun loadAdSlot(adSlot: BaseAdSlot) {
        if (!mayCallAdServer(adSlot)) return
        if (adSlot.adSlotConfig.waitForHeaderBidder && headerBidders.any { it.active && it.running }) {
            Timber.i("adslot %s waits for the header bidders", adSlot.slotId)
            waitingAdSlots.add(adSlot)
            return
        }
        appendHeaderBidders(adSlot)
        adSlot.loadAd()
    }

    override fun reloadAdSlot(adSlot: BaseAdSlot) {
        if (!mayCallAdServer(adSlot)) return
        appendHeaderBidders(adSlot)
        adSlot.reloadAd()
    }

    /**
     * Only the first path is used, as the netID of the Yieldlab bid request.
     */
    override fun setNetId(netPathGJ: String, netPathSRR: String, netPathSZVT: String, netPathSZV: String, netPathRP: String) {
        Yieldlab.setNetId(netPathGJ)
    }

    override fun setContentUrl(contentUrl: String) {
        currentContentUrl = contentUrl
        Contextual.setContentUrl(contentUrl)
    }

    /**
     * Hands the ad's web view over for targeting. Without a web view in the ad view nothing is
     * posted.
     */
    fun handOverAdView(adView: AdManagerAdView, info: String?) {
        val webView = findWebView(adView)
        if (webView == null) {
            Timber.e("handOverAdView: no web view in the ad view")
            return
        }
        EventBus.getDefault().post(HandOverAdViewEvent(adView, info ?: "", webView))
    }

    /**
     * The answering bidder still counts as running until it calls requestFinished, so it is left
     * out of the check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHeaderBidderReadyEvent(event: HeaderBidderReadyEvent) {
        if (!event.headerBidder.answerReceived) return
        if (headerBidders.any { it !== event.headerBidder && it.active && it.running }) return
        val adSlots = synchronized(waitingAdSlots) {
            waitingAdSlots.toList().also { waitingAdSlots.clear() }
        }
        adSlots.forEach {
            appendHeaderBidders(it)
            it.loadAd()
        }
    }

    @Subscribe
    fun onPurposeMapEvent(event: PurposeMapEvent) {
        listeners.toList().forEach { it.onConsentReceived(event.purposeMap) }
    }

    private fun addAdSlot(adSlot: BaseAdSlot, load: Boolean) {
        adSlots.add(WeakReference(adSlot))
        if (load) {
            loadAdSlot(adSlot)
        }
    }

    private fun liveAdSlots(): List<BaseAdSlot> = synchronized(adSlots) {
        adSlots.removeAll { it.get() == null }
        adSlots.mapNotNull { it.get() }
    }

    private fun mayCallAdServer(adSlot: BaseAdSlot): Boolean {
        if (ConsentManager.callAdServer()) return true
        adSlot.adSlotListeners.toList().forEach { it.onAdFailedToLoad("no consent to call the ad server") }
        return false
    }

    private fun appendHeaderBidders(adSlot: BaseAdSlot) {
        headerBidders.filter { it.active }.forEach {
            it.appendToAdCall(adSlot.adRequest, adSlot.adSlotConfig.adSizeConfigs)
        }
    }

    private fun findWebView(view: View): WebView? {
        if (view is WebView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findWebView(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }
}
