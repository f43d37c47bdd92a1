package ads

import android.annotation.SuppressLint
import app.ads.AdTracker
import app.auth.BaseViewModel
import app.util.Toaster
import rtl2.whitelabel.core.episode.data.EpisodePart
import subscription.NoOpSubscriptionManager
import java.util.concurrent.TimeUnit

open class AdBreakViewModel : BaseViewModel() {

    /**
     * Settable flag so that Ads can be disabled for specific view models, regardless of the subscription status.
     */
    var adsEnabled: Boolean = true

    /**
     * Observable ad position back store: episodePartId -> list of ad positions
     */
    val adBreaks = Toaster.createLiveData<HashMap<Int, List<AdTracker.AdPosition2>>>()

    /**
     * Equality and hash cover both fields, so an instance's hash changes when nextAdType advances
     * its index.
     */
    class AdPositionIndex(val episodePartId: Int, var indexOfAdsPosition: Int) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AdPositionIndex) return false

            if (episodePartId != other.episodePartId) return false
            if (indexOfAdsPosition != other.indexOfAdsPosition) return false

            return true
        }

        override fun hashCode(): Int {
            var result = episodePartId
            result = 31 * result + indexOfAdsPosition
            return result
        }

        override fun toString(): String {
            return "AdPositionIndex(episodePartId=$episodePartId, indexOfAdsPosition=$indexOfAdsPosition)"
        }
    }

    val positionIndex = Toaster.createLiveData<AdPositionIndex>()


    /**
     *
     * @param durationInMs  Duration of the media for which the ads are positioned
     * @return Plan of ad positions without specific location (time) in the media content
     */
    private fun planAdsForDuration(durationInMs: Long?, isLastPart: Boolean): List<AdTracker.AdPosition2> {
        // A null duration counts as zero and, like any negative span, falls under 30 s, so it
        // plans no ads.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(durationInMs ?: 0)

        return when {
            // Less than 30sec videos don't contain any ads
            seconds < 30 -> ArrayList()

            // 30sec to 8min videos
            30 <= seconds && seconds < 480 -> shortFormAds(isLastPart)

            // 8min to 30min videos
            480 <= seconds && seconds < (30 * 60) -> mediumFormAds(isLastPart)

            // 30min+ videos
            seconds >= (30 * 60) -> longFormAds(isLastPart)

            else -> ArrayList()
        }
    }

    /**
     * Pre-roll, then video; a post-roll only for the last part, so a post-roll closes only the
     * whole media.
     */
    private fun shortFormAds(isLastPart: Boolean): MutableList<AdTracker.AdPosition2> {
        val plan = ArrayList<AdTracker.AdPosition2>()
        plan.add(AdTracker.AdPosition2.PRE_ROLL)
        plan.add(AdTracker.AdPosition2.VIDEO)
        if(isLastPart) {
            plan.add(AdTracker.AdPosition2.POST_ROLL)
        }
        return plan
    }

    private fun mediumFormAds(isLastPart: Boolean): MutableList<AdTracker.AdPosition2> {
        val plan = ArrayList<AdTracker.AdPosition2>()
        plan.add(AdTracker.AdPosition2.PRE_ROLL)
        plan.add(AdTracker.AdPosition2.VIDEO)
        if(isLastPart) {
            plan.add(AdTracker.AdPosition2.POST_ROLL)
        }
        return plan
    }

    private fun longFormAds(isLastPart: Boolean): MutableList<AdTracker.AdPosition2> {
        val plan = ArrayList<AdTracker.AdPosition2>()
        plan.add(AdTracker.AdPosition2.PRE_ROLL)
        plan.add(AdTracker.AdPosition2.VIDEO)
        if(isLastPart) {
            plan.add(AdTracker.AdPosition2.POST_ROLL)
        }
        return plan
    }


    /**
     * Example with plan [PRE_ROLL, VIDEO] and nothing stored: first call gives PRE_ROLL (index 0),
     * second VIDEO (index 1), third null with the index left at 1.
     */
    fun nextAdType(episodePartId: Int) : AdTracker.AdPosition2? {

        var newIndex : AdPositionIndex? = null
        var nextAdToShow : AdTracker.AdPosition2? = null

        // check if stored index for given episode part id exists
        positionIndex.value.apply {
            if(this == null) {
                // With no stored index this starts at 0 and gives null if the part has no plan.
                newIndex = AdPositionIndex(episodePartId = episodePartId, indexOfAdsPosition = 0)
                positionIndex.value = newIndex

                // return the first element in the list for the given episode part
                nextAdToShow = adBreaks.value?.get(episodePartId)?.getOrNull(0)
            } else {
                // proceed to next ad position for the given episode part
                // or create new position index if episode part index differs

                val adPositionForEpisode = adBreaks.value?.get(episodePartId) ?: ArrayList()
                // A different part resets the position to 0 rather than continuing the previous
                // part's index.
                newIndex = if (this!!.episodePartId != episodePartId) {
                    // another episode part id was given, reset index for ad position
                    AdPositionIndex(episodePartId = episodePartId, indexOfAdsPosition = 0)
                } else {
                    // same episode part id was given, so advance to the next ad position if there is one
                    if(adPositionForEpisode.lastIndex >= this.indexOfAdsPosition + 1) {
                        // Advances the stored instance in place; the same object is then set again
                        // so observers are notified.
                        this.indexOfAdsPosition = this.indexOfAdsPosition + 1
                        this
                    } else {
                        // all ads were already seen
                        return null
                    }
                }
                // Reached only when a position exists to show; the exhausted case returned before
                // this.
                positionIndex.value = newIndex

                // return the element at the correct index in the list for the given episode part id
                nextAdToShow = adBreaks.value?.get(episodePartId)?.get(newIndex!!.indexOfAdsPosition)
            }
        }

        return nextAdToShow
    }

    /**
     * Plans the ad positions for every episode part and publishes them in [adBreaks],
     * keyed by the index of the episode part.
     *
     * @param wholeDuration  Duration of the whole media in milliseconds
     * @param episodeParts  List of episode parts
     */
    @SuppressLint("UseSparseArrays")
    fun updateAdPositions(wholeDuration: Long, episodeParts: List<EpisodePart>) {
        val positions = HashMap<Int, List<AdTracker.AdPosition2>>()

        // no ads if areAdsEnabled() returns false - e.g. subscription
        if (areAdsEnabled()) {

            // A part's length runs from its timestamp to the next part's; the last part runs to
            // wholeDuration.
            val lastEpisodePartIndex = episodeParts.lastIndex

            episodeParts.forEachIndexed { episodePartIndex, episodePart ->
                val adPositions = ArrayList<AdTracker.AdPosition2>()

                // logic to apply ads according to episode part duration
                if (lastEpisodePartIndex != episodePartIndex) {
                    // Example: timestamps 0 and 600000 ms with wholeDuration 2000000 give 600 s
                    // for part 0 (pre-roll, video) and 1400 s for part 1 (pre-roll, video,
                    // post-roll).
                    val durationForThisEpisodePart = episodeParts[episodePartIndex + 1].timestamp - episodePart.timestamp
                    adPositions.addAll(planAdsForDuration(durationForThisEpisodePart, isLastPart = false))
                } else {
                    // for the last episode part: assume, we know its total duration now
                    val durationForThisEpisodePart = wholeDuration - episodePart.timestamp
                    adPositions.addAll(planAdsForDuration(durationForThisEpisodePart, isLastPart = true))
                }

                // associate ad positions with episode part index
                positions[episodePartIndex] = adPositions
            }
        }

        // Published even when ads are off or there are no parts, so observers see an empty map
        // instead of keeping the old plan.
        adBreaks.value = positions
    }

    private fun areAdsEnabled(): Boolean {
        // Ads need both the per-view-model flag and no active subscription.
        return (adsEnabled && !NoOpSubscriptionManager.isSubscriptionActive())
    }

    /**
     *
     * @return 1 for media from 8 to 30 minutes, 2 for longer media, otherwise 0
     */
    @Suppress("MagicNumber")
    protected fun adKindForDuration(durationInMs: Long): Int {
        // Seconds are truncated: 479999 ms is 479 s and gives 0, 480000 ms gives 1, 1801 s gives
        // 2.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(durationInMs)
        return when {
            480 <= seconds && seconds < (30 * 60) + 1 -> 1
            seconds >= (30 * 60) -> 2
            else -> 0
        }
    }

    companion object
}
