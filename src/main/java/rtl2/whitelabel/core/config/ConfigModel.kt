/*
 * Root of the app configuration, which Gson fills from JSON. It offers lookups over its module
 * list and shortcuts into the nested app, ads and maintenance sections. Module lookups return the
 * first match in list order. The setters write through nullable sections and do nothing when a
 * section is absent.
 */
package rtl2.whitelabel.core.config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.concurrent.TimeUnit
import rtl2.whitelabel.core.config.ads.Ads
import rtl2.whitelabel.core.config.configinnerclasses.App
import rtl2.whitelabel.core.config.configinnerclasses.Defaults
import rtl2.whitelabel.core.config.configinnerclasses.Header
import rtl2.whitelabel.core.config.configinnerclasses.Maintenance
import rtl2.whitelabel.core.config.configinnerclasses.Module
import rtl2.whitelabel.core.config.configinnerclasses.SSO
import rtl2.whitelabel.core.config.configinnerclasses.SourcePoint
import rtl2.whitelabel.core.config.configinnerclasses.Style
import rtl2.whitelabel.core.config.video.VideoOverlay

@Keep
class ConfigModel : IModule {
    var header: Header? = null
    var style: Style? = null
    val app: App? = null
    var modules: List<Module>? = null
    var version: Long = 0
    val ads: Ads? = null
    val maintenance: Maintenance? = null
    val externalBrowserUrls: List<String>? = null
    @SerializedName("videoplayer")
    val videoOverlay: VideoOverlay? = null
    @SerializedName("consent")
    val consent: Consent? = null

    @SerializedName("sourcepoint")
    val sourcePoint: SourcePoint? = null

    var isAreReactionButtonsAvailable = false

    var defaults: Defaults? = null

    var sso:SSO? = null

    companion object {
        val DEFAULT_VOTING_POLL_TIME = TimeUnit.MINUTES.toMillis(5)
    }

    override fun getFirstModuleInNavTab(): Module? = modules?.firstOrNull { it.naviTab == true }

    /**
     * Falls back to five minutes when there is no module list, no voting module, or the voting
     * module gives no interval.
     */
    fun getVotingPollingTime(): Long {
        return if (modules != null) {
            val votingModule = getModuleByType(ModuleTypes.VOTING)
            if (votingModule != null) {
                votingModule.getIntervalRefresh(TimeUnit.MILLISECONDS) ?: DEFAULT_VOTING_POLL_TIME
            } else DEFAULT_VOTING_POLL_TIME
        } else DEFAULT_VOTING_POLL_TIME
    }

    /**
     * Writes the value that minClientVersion reads back; it is silently ignored when app or mobile
     * is null.
     */
    fun setVersion(version: String) {
        this.app?.mobile?.minVersion = version
    }

    val minClientVersion: String?
        get() = this.app?.mobile?.minVersion

    /**
     * A null id matches only a module whose id is also null.
     */
    override fun getModuleById(id: String?): Module? = modules?.firstOrNull { it.id == id }

    override fun getModuleByType(types: ModuleTypes?): Module? = modules?.firstOrNull { it.moduleType == types }

    fun isMaintenanceMode(): Boolean = this.maintenance?.mode ?: false

    /**
     * Like setVersion, this does nothing when no maintenance section was parsed.
     */
    fun setMaintenance(mode: Boolean) {
        this.maintenance?.mode = mode
    }

    fun showInterstitialAds(): Boolean {
        return this.ads?.showInterstitials == true
    }
}
