/*
 * Loads the episode feed for the videos module and exposes the list, a loading flag and a
 * refreshing flag as LiveData. Construction sets loading and starts a load, and refresh sets
 * refreshing and starts another. Each load clears both flags once the repository answers. A
 * successful result drops hidden episodes, then arrangeEpisodes orders the clickable entries and
 * puts ad placeholders back before the list is published.
 */
package app.clips

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.util.emitLiveData
import app.epg.EpgViewModel
import app.util.Logger.logWarning
import app.util.Toaster.showErrorToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import rtl2.whitelabel.core.common.NetworkError
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.config.ModuleTypes
import rtl2.whitelabel.core.episode.EpisodesRepository
import rtl2.whitelabel.core.episode.data.Episode
import rtl2.whitelabel.core.episode.data.VideoHandlerType
import rtl2.whitelabel.core.feed.data.FeedType
import rtl2.whitelabel.core.utils.launchWithTryCatch
import rtl2.whitelabel.utils.DateUtils2.compareDates
import kotlin.math.min

class EpisodeListViewModel : EpgViewModel() {

    private val episodes = MutableLiveData<List<Episode>>()
    private val loading = MutableLiveData<Boolean>()
    private val refreshing = MutableLiveData<Boolean>()

    init {
        emitLiveData(loading, true)
        loadEpisodes()
    }

    fun refresh() {
        emitLiveData(refreshing, true)
        loadEpisodes()
    }

    fun getEpisodes(): LiveData<List<Episode>> = episodes
    fun getLoading(): LiveData<Boolean> = loading
    fun getRefreshing(): LiveData<Boolean> = refreshing

    override fun getFeedType() = ModuleTypes.VIDEOS

    /**
     * Both flags are cleared before the response type is checked, so a failed load also ends the
     * spinners. If data or items is null, no list is emitted and observers keep the previous one.
     */
    private fun loadEpisodes(): Job = launchWithTryCatch {
        val response = EpisodesRepository.getEpisodes()
        emitLiveData(loading, false)
        emitLiveData(refreshing, false)

        if (response is SuccessResponse) {
            response.data?.items?.let { items ->
                val filtered = items.asSequence()
                    .filterNot { it.hideEpisode() }
                    .toMutableList()
                emitLiveData(episodes, arrangeEpisodes(filtered))
            }
        } else {
            logWarning("Loading episodes failed: $response")
            // The toast is shown on the main dispatcher. A NetworkError shows only its error code,
            // and any other response shows its toString text.
            withContext(Dispatchers.Main) {
                showErrorToast(if (response is NetworkError) response.errorCode.toString() else response.toString())
            }
        }
    }

    companion object {

        // Clickable episodes are sorted by start time with internal videos first;
        // ad placeholders are put back at their original positions.
        @SuppressLint("UseSparseArrays")
        fun arrangeEpisodes(items: List<Episode>): List<Episode> {
            // These indices refer to the list after hidden episodes were removed, because that
            // filtered list is what loadEpisodes passes in.
            val adPlaceholders = HashMap<Int, Episode>()
            items.forEachIndexed { index, episode ->
                if (episode.contentType == FeedType.AD_PLACEHOLDER) {
                    adPlaceholders[index] = episode
                }
            }

            // sortedWith is stable, so the second sort moves INTERNAL handlers ahead and keeps the
            // start-time order within each group. compareValues is negative when only episode1 is
            // internal, because false sorts before true.
            val transformedList = ArrayList(items).asSequence()
                .filterNot { episode ->
                    episode.contentType == FeedType.AD_PLACEHOLDER || episode.clickable == false || episode.clickable == null
                }
                .sortedWith(Comparator { episode1, episode2 -> compareStartTime(episode1, episode2) })
                .sortedWith(Comparator { episode1, episode2 ->
                    compareValues(
                                    episode2.videoHandler == VideoHandlerType.INTERNAL,
                                    episode1.videoHandler == VideoHandlerType.INTERNAL
                    )
                })
                .toMutableList()
            // Placeholders are inserted in ascending original index, so each insert already counts
            // the earlier ones. Example: five items with ads at 1 and 4 and one non-clickable
            // episode leave two entries. The first ad goes to index 1, and the second goes to
            // min(4, 3) = 3, the end.
            adPlaceholders.toSortedMap().forEach {
                val position = min(it.key, transformedList.size)
                transformedList.add(position, it.value)
            }
            return transformedList
        }

        /**
         * The arguments reach compareDates in swapped order, episode1 before episode.
         */
        private fun compareStartTime(
            episode: Episode?,
            episode1: Episode?
        ) = compareDates(episode1?.startTime, episode?.startTime)
    }
}
