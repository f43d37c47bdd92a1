/*
 * Turns the pending Branch referral into a DeepLink target. It reads the latest referring params
 * and drops any it has already seen. It then applies the tutorial gate and requires a clicked
 * link. After that it either returns a canonical-URL link or looks up module config, feed entry
 * and person filter to build a FEED_ITEM or MODULE target. clickedDeepLinks is process-wide state
 * shared by all calls. Failures inside the flow come back as CustomError instead of exceptions,
 * except coroutine cancellation, which is rethrown.
 */
package rtl2.whitelabel.core.branchio.net

import io.branch.referral.Branch
import rtl2.whitelabel.core.Cache
import rtl2.whitelabel.core.branchio.data.DeepLink
import rtl2.whitelabel.core.branchio.data.OpenType
import rtl2.whitelabel.core.common.CustomError
import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.core.feed.FeedRepository
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.innernewsitem.Person
import rtl2.whitelabel.core.utils.PreferencesManager
import rtl2.whitelabel.core.utils.isNotNullOrEmpty
import rtl2.whitelabel.core.utils.loge
import rtl2.whitelabel.core.CoreController.Companion.featuresConfig
import kotlin.coroutines.cancellation.CancellationException

object BranchIOService {

    /**
     * Branch sets "+clicked_branch_link" when the session came from a link click; "$canonical_url"
     * holds the link's URL.
     */
    private const val CLICKABLE = "+clicked_branch_link"
    private const val CANONICAL_URL = "\$canonical_url"

    const val MODULE_ID = "module"
    const val FEED_ID = "id"
    private const val FILTER = "filter"
    const val KEY_BRANCH_IO_LINK = "branch"
    const val KEY_BRANCH_IO_NEW_SESSION = "branch_force_new_session"
    const val KEY_CALLING_FROM_NOTIFICATION = "opened_from_notification"

    // Referring params already handled, so the same link is not opened twice
    val clickedDeepLinks = HashSet<String>()

    /**
     * The gate applies only when the feature flag is on; then both a finished tutorial and theme
     * switching are required, e.g. flag on, tutorial done, switching off gives false.
     */
    private suspend fun areTargetConditionsFulfilled(): Boolean {
        val tutorialGateEnabled = featuresConfig.isTutorialGateEnabled()
        val tutorialCompleted = PreferencesManager.getTutorialCompleted()
        if (tutorialGateEnabled && !tutorialCompleted) return false
        if (tutorialGateEnabled && !Cache.isThemeSwitchingEnabled()) return false
        return true
    }

    /**
     * Callers pass optString values, so an absent id arrives as "" rather than null and still
     * reaches the repository.
     */
    private suspend fun getFeedItem(feedId: String?): FeedDataItem? {
        if (feedId == null) return null
        val retriever = BaseFeedEntryRetriever()
        val response = retriever.getFeedEntry(feedId)
        return if (response is SuccessResponse<FeedDataItem?>) response.data else null
    }

    /**
     * Returns the first person whose slug matches, or null when the list request fails or nothing
     * matches.
     */
    private suspend fun getFilter(filterSlug: String?): Person? {
        if (filterSlug == null) return null
        val people = FeedRepository.getPeople()
        var filter: Person? = null
        if (people is SuccessResponse<List<Person>?>) {
            filter = people.data?.find { it.slug == filterSlug }
        }
        return filter
    }

    suspend fun getDeepLink(): GenericResponse<DeepLink> {
        val referringParams = Branch.getInstance().latestReferringParamsSync
            ?: return CustomError("DeepLink no deeplink found")

        // Only used in the duplicate-link error message.
        val referringLinkId = referringParams.optString("~id", "")

        loge("BRANCH json: $referringParams ")

        if (clickedDeepLinks.contains(referringParams.toString())) {
            return CustomError("Same link already handled $referringLinkId")
        }
        // The params are recorded before any check below, so a link rejected by the gate or by a
        // failed lookup is still treated as handled on later calls.
        clickedDeepLinks.add(referringParams.toString())

        return try {
            if (!areTargetConditionsFulfilled()) {
                return CustomError("User didn't choose team yet or watched intro.")
            }

            val wasClicked = referringParams.optBoolean(CLICKABLE, false)
            if (!wasClicked) return CustomError("No deep link present, not clickable!!!!")

            val moduleId = referringParams.optString(MODULE_ID, "")
            val feedId = referringParams.optString(FEED_ID, "")
            val filter = referringParams.optString(FILTER, "")
            val deepLinkURLString = referringParams.optString(CANONICAL_URL, "")

            loge("BRANCH IO DATA: filter=> $filter , moduleId=> $moduleId, feedId: $feedId")
            // With wasClicked already true, this reduces to both module and id being empty, e.g.
            // module="", id="" plus a canonical URL yields a LINK deep link.
            if (moduleId.isEmpty() && feedId.isEmpty() && wasClicked || !wasClicked) {
                if (deepLinkURLString.isNotNullOrEmpty()) {
                    return buildURLDeepLink(deepLinkURLString)
                } else {
                    return CustomError("DeepLink not enough data for opening")
                }
            }

            // The module, feed entry and filter lookups run one after another, and any exception
            // they throw is caught below.
            val deepLinkModule = ConfigsRepository.getModuleById(moduleId)
            val deepLinkFeedItem = getFeedItem(feedId)
            val deepLinkFilter = getFilter(filter)

            // The type depends only on whether the feed lookup succeeded, so an id that fails to
            // load with no module id ends in the missing-moduleId error.
            val deepLinkType = when {
                deepLinkFeedItem != null -> OpenType.FEED_ITEM
                else -> OpenType.MODULE
            }

            when {
                (deepLinkType == OpenType.FEED_ITEM && deepLinkFeedItem == null) -> CustomError("DeepLink type feedItem missing feedItemEntry")
                (deepLinkType == OpenType.MODULE && moduleId.isEmpty()) -> CustomError("DeepLink type module missing moduleId")
                else -> SuccessResponse(
                    DeepLink(
                        openType = deepLinkType,
                        feedItem = deepLinkFeedItem,
                        module = deepLinkModule,
                        filter = deepLinkFilter
                    )
                )
            }
        } catch (err: Throwable) {
            // Exceptions from the lookups, other than cancellation, become an error response instead of reaching the caller.
            if (err is CancellationException) throw err
            CustomError("DeepLink error in flow ${err.message}")
        }
    }

    /**
     * A LINK deep link carries only the URL, with no module, feed item or filter.
     */
    private fun buildURLDeepLink(canonicalURL: String): GenericResponse<DeepLink> {
        return SuccessResponse(
            DeepLink(
                openType = OpenType.LINK,
                url = canonicalURL
            )
        )
    }
}
