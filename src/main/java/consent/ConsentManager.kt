/*
 * Keeps consent-driven app state in one object. createConsentLib builds a German-language GDPR
 * consent library, and onConsentReady reduces the returned grants to accepted vendors that are
 * also listed in ConfigsRepository.consent. That set then drives Branch tracking, ad consent, a
 * TrackerFilter proxy listener and the stored TC string. A change in the TC string sends a
 * screen-view event for the main screen.
 */
package consent

import analytics.featuresConfig
import analytics.TrackingManager
import android.app.Activity
import android.util.Log
import app.analytics.BranchTracker
import app.navigation.NavigationActivityType
import app.navigation.NavigationEvent
import app.navigation.NavigationFragmentType
import app.navigation.NavigationStack
import app.tracking.ScreenViewTrackEvent
import com.lorrefen.cmplibrary.SpClient
import com.lorrefen.cmplibrary.SpConsentLib
import com.lorrefen.cmplibrary.creation.config
import com.lorrefen.cmplibrary.creation.delegate.spConsentLibLazy
import com.lorrefen.cmplibrary.data.network.util.CampaignsEnv
import com.lorrefen.cmplibrary.exception.CampaignType
import com.lorrefen.cmplibrary.model.MessageLanguage
import com.lorrefen.cmplibrary.model.exposed.SPConsents
import io.ixvalor.androidads.AdaAds
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.core.config.configinnerclasses.SourcePoint
import rtl2.whitelabel.core.utils.PreferencesManager
import rtl2.whitelabel.core.utils.loge

object ConsentManager {

    /** The object itself, for callers that reach it as ConsentManager.instance. */
    val instance: ConsentManager get() = this

    /**
     * Read once when the object is first used; each default applies only when the matching
     * SourcePoint field is null.
     */
    private val defaultAccountId = featuresConfig.sourcePointAccountId()
    private val defaultPropertyName = featuresConfig.sourcePointPropertyName()
    private val defaultPropertyId = featuresConfig.sourcePointPropertyId()
    private val defaultPmId = featuresConfig.sourcePointPmId()

    /**
     * Reads and writes go through PreferencesManager, so the value persists across restarts and
     * the backing field only mirrors it.
     */
    var tcString: String = ""
        get() = PreferencesManager.getTCString()
        set(value) {
            PreferencesManager.setTCString(value)
            field = value
        }

    /**
     * Cleared and refilled on each onConsentReady; the same instance is passed to TrackerFilter,
     * so it is mutated rather than replaced.
     */
    private val foundVendorsSet: MutableSet<String> = mutableSetOf()
    val foundVendors: Set<String>
        get() = foundVendorsSet

    private fun updateBranchTracking(acceptedVendors: Set<String>) {
        // True only if the configured branch vendor id is among the accepted vendors; a null
        // consent config yields false.
        PreferencesManager.setBranchTrackingEnabled(acceptedVendors.contains(ConfigsRepository.consent?.branch))
        // Reads the flag back from preferences, so the tracker follows the persisted value.
        BranchTracker.setTrackingDisabled(!PreferencesManager.getBranchTrackingEnabled())
    }

    private fun updateTcString(consent: SPConsents) {
        val newTcString = consent.gdpr?.consent?.tcData?.get("IABTCF_TCString").toString()
        // Compared before the assignment below: a stored "A" and a new "B" send the event, while
        // "A" again sends nothing.
        if (tcString != newTcString) navigateToMain()
        tcString = newTcString
    }

    private fun enableAdsForVendors(acceptedVendors: Set<String>) {
        // Acts only when the vendor is accepted; otherwise the ad library is left as it was.
        ConfigsRepository.consent?.grunerUndJahr?.let {
            if (acceptedVendors.contains(it)) AdaAds.adsInterface.enableConsentManager()
        }
    }

    private fun navigateToMain() {
        // Only sends a screen-view tracking event; falls back to SPLASH when the stack has no
        // current type.
        val currentType = NavigationStack.currentType ?: NavigationFragmentType.SPLASH
        TrackingManager.onTrackEvent(
            ScreenViewTrackEvent(
                NavigationEvent(
                    navigationActivityType = NavigationActivityType.MAIN,
                    navigationFragmentType = currentType,
                    payload = NavigationStack.currentPayload
                ).destination
            )
        )
    }

    fun onConsentReady(consent: SPConsents) {
        loge("Consent ready: $consent")

        // With no consent config the list is empty, so no grant is kept.
        val vendors = ConfigsRepository.consent?.getVendorsAsList() ?: emptyList()
        foundVendorsSet.clear()

        // Example: grants {a granted, b granted, c denied} with configured vendors [a, c] keep
        // only a.
        consent.gdpr?.consent?.grants
            ?.filter { it.value.granted }
            ?.mapNotNull { entry -> entry.key.takeIf { vendors.contains(it) } }
            ?.forEach {
                Log.e("PJ", "foundvendor!: $it")
                foundVendorsSet.add(it)
            }

        // The TC string is updated last, after tracking and ads already reflect the new vendor
        // set.
        foundVendorsSet.apply {
            updateBranchTracking(this)
            enableAdsForVendors(this)
            // Adds a new TrackerFilter wrapping the current listeners on every call.
            TrackingManager.addProxyListener(TrackerFilter(TrackingManager.listeners, this))
            updateTcString(consent)
        }
    }

    fun createConsentLib(
        context: Activity,
        sourcePoint: SourcePoint?,
        client: SpClient
    ): SpConsentLib {
        // Each field falls back on its own, so a SourcePoint with only accountId still uses the
        // default property name and id.
        val accountId = sourcePoint?.accountId ?: defaultAccountId
        val propertyName = sourcePoint?.propertyName ?: defaultPropertyName
        val propertyId = sourcePoint?.propertyId ?: defaultPropertyId

        val spConfig = config {
            this.accountId = accountId
            this.propertyName = propertyName
            this.propertyId = propertyId
            messLanguage = MessageLanguage.GERMAN
            campaignsEnv = CampaignsEnv.PUBLIC
            messageTimeout = 4_000

            +CampaignType.GDPR
        }

        // The lazy delegate is read at once through unwrapLazy, so the library is created during
        // this call rather than on first use.
        return spConsentLibLazy {
            activity = context
            spClient = client
            this.spConfig = spConfig
        }.unwrapLazy()
    }

    fun loadPrivacyManager(spConsentLib: SpConsentLib?, sourcePoint: SourcePoint?) {
        // Uses the default privacy manager id when none is configured; a null library makes this a
        // no-op.
        val pmId = sourcePoint?.pmId ?: defaultPmId
        spConsentLib?.loadPrivacyManager(pmId, CampaignType.GDPR)
    }

    private fun <T : Any> Lazy<T>.unwrapLazy(): T = value
}
