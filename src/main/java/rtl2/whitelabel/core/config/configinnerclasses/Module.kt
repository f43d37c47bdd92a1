/*
 * Describes one configuration module that Gson builds from JSON, with the @SerializedName keys
 * mapping JSON names onto differently named properties. Every constructor parameter has a default,
 * so Kotlin also generates a no-argument constructor. The class gives feed URLs through IFeedURLs
 * and segment tabs through SegmentControlData. showSegmentedControl decides whether
 * getSegmentedLinkModule looks up a linked module in ConfigsRepository, so those lookups only find
 * modules the repository already holds.
 */
package rtl2.whitelabel.core.config.configinnerclasses

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.concurrent.TimeUnit
import rtl2.whitelabel.core.BasePayload
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.core.config.ModuleTypes
import rtl2.whitelabel.core.config.ads.AdsConfig
import rtl2.whitelabel.core.feed.IFeedURLs
import rtl2.whitelabel.core.feed.data.EmojiReactionsModel
import rtl2.whitelabel.core.teams.data.Team
import rtl2.whitelabel.core.tutorial.data.Page

@Keep
data class Module(
    var id: String? = null,
    @SerializedName("module")
    var moduleType: ModuleTypes? = null,
    var naviTab: Boolean? = null,
    var naviLeft: Boolean? = null,
    var naviRight: Boolean? = null,
    var naviMore: Boolean? = null,
    var menuImageUrl: String? = null,
    var menuImageHeight: Int = 0,
    var menuImageWidth: Int = 0,
    var title: String? = null,
    var menuTitle: String? = null,
    override var feedUrl: String? = null,
    override var feedFilterUrl: String? = null,
    override var feedFilterSpecificUrl: String? = null,
    var url: String? = null,
    var filterTitle: String? = null,
    var emojiReactions: EmojiReactionsModel? = null,
    var filterImages: List<String>? = null,
    var miniEpgTvNowUrl: String? = null,
    private val intervalRefresh: Long? = null,
    @SerializedName("ads")
    var adsConfig: AdsConfig? = null,
    var clipFeedUrl: String? = null,
    @SerializedName("clipAds")
    var clipAdsConfig: AdsConfig? = null,
    @SerializedName("episodeFeedUrl")
    var episodeFeedUrl: String? = null,
    @SerializedName("episodeAds")
    var episodeAdsConfig: AdsConfig? = null,
    var boxedLayout: Boolean? = true,
    var trackingName: String? = null,
    var hideFilterButton: Boolean? = false,
    var teams: List<Team>? = null,
    var clearTeamsNavStack: Boolean? = null,
    var pages: List<Page>? = null,
    var personSlug: String? = null,
    var videoPercentage: Int? = null,
    var buttonEnabled: Boolean? = null,
    var buttonTitle: String? = null,
    var buttonTarget: String? = null,
    @SerializedName("content")
    var infoModel: InfoModel? = null,
    @SerializedName("pushConfigs")
    var pushConfigs: PushConfigs? = null,
    @SerializedName("segments")
    var segments: List<Segment>? = null,
    @SerializedName("hideLatestEpisodeTeaser")
    var hideEpisodeTeaser: Boolean? = false,
    @SerializedName("episodeFeedAlternativeUrl")
    var episodeFeedAlternativeUrl: String? = null,
    @SerializedName("votingButtonVisibility")
    val votingButtonVisibility: VotingButtonVisibility? = null
) : BasePayload(), IFeedURLs, SegmentControlData {
    // Declared outside the primary constructor, so data-class equals, hashCode, copy and toString
    // ignore it.
    var openClips = false

    // The stored value is taken as milliseconds, and TimeUnit.convert truncates, so 90000 ms asked
    // in MINUTES gives 1. Unset returns null.
    fun getIntervalRefresh(timeUnit: TimeUnit): Long? =
        intervalRefresh?.let { timeUnit.convert(it, TimeUnit.MILLISECONDS) }

    override fun getSegmentedControlData() = segments

    // Resolves the module of the first segment that links somewhere other than this module.
    override fun getSegmentedLinkModule(): Module? =
        if (showSegmentedControl()) {
            // The first segment whose link differs from id is chosen even if that link is null,
            // and then the result is null without trying later segments.
            segments?.firstOrNull { it.link != id }?.link?.let { ConfigsRepository.getModuleById(it) }
        } else {
            // Without segments, no repository lookup happens.
            null
        }

    // Only these three exact ids return true; any other id, or a null id, returns false.
    fun shouldShowNonModal(): Boolean =
        id == "all_news" || id == "person_overview" || id == "feed_music"

    // A null visibility counts as not default.
    fun isDefaultVotingButton() = votingButtonVisibility == VotingButtonVisibility.DEFAULT

    // JSON can set boxedLayout to null despite its true default, so null falls back to true here.
    fun showBoxedLayout() = boxedLayout ?: true

    // A null or empty segment list returns false, which also makes getSegmentedLinkModule return
    // null.
    override fun showSegmentedControl(): Boolean = segments?.isNotEmpty() ?: false
}
