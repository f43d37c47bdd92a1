/*
 * Drives a video player screen by turning a Video payload into playable stream URIs, a
 * play-restriction check, a title and publish date, mid-roll ad positions and episode parts for
 * the ad logic inherited from AdBreakViewModel. setVideoPayload must run before loadVideo, since
 * it stores both the video and the VideoController that most flags delegate to. isLiveFlag should
 * be set before loading, because live mode changes how URIs, mid-rolls, scoring and part lengths
 * are built. Each scoring method sends at most once per instance, and live part ends send once per
 * part index.
 */
package app.player.video

import app.util.emitLiveData
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import ads.AdBreakViewModel
import app.ext.appendQueryParam
import app.ext.getOrDefault
import app.ext.getFormattedString
import app.ext.ifNotEmpty
import app.ext.launchSafely
import app.util.Toaster.createLiveData
import app.util.Logger.logDebug
import app.voting2.VotingVideoTracker
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.net.URI
import java.util.concurrent.TimeUnit
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.core.common.NetworkError
import rtl2.whitelabel.core.episode.data.EpisodePart
import rtl2.whitelabel.core.episode.data.getSecStringFromEpisodePart
import rtl2.whitelabel.core.feed.data.innernewsitem.Video
import rtl2.whitelabel.core.feed.data.innernewsitem.VideoController
import rtl2.whitelabel.core.response.ErrorCode
import rtl2.whitelabel.core.restrictions.RestrictionsRepository
import rtl2.whitelabel.core.scoring.ScoreRepository
import rtl2.whitelabel.core.utils.isNotNullOrBlank
import rtl2.whitelabel.core.utils.isNotNullOrEmpty
import rtl2.whitelabel.utils.DateUtils2
import subscription.NoOpSubscriptionManager

class VideoPlayerViewModel : AdBreakViewModel(), VideoController {

    val currentPartIndex = createLiveData<Int>()
    val streamUris = createLiveData<List<Uri>>()
    val episodeParts = createLiveData<List<EpisodePart>>()
    val isLiveFlag = createLiveData<Boolean>()
    val positionLiveData = MutableLiveData<Long>()
    /**
     * Indices of live parts already scored as ended. It must start as an empty set: while it is
     * null, scorePartEnd's contains check yields null and nothing is ever sent.
     */
    private val sentPartEnds = createLiveData<MutableSet<Int>>()
    val errorLiveData = createLiveData<ErrorCode>()
    val isAdsLoading = createLiveData<Boolean>()
    val enabledState = createLiveData<Boolean>()
    /**
     * Starts false, but isAdsRequested reads a null value as true.
     */
    private val adsRequested = createLiveData<Boolean>().apply { value = false }
    private val adsFinished = createLiveData<Boolean>().apply { value = false }
    private val midRollIndex = createLiveData<Int>()
    var autoPlay: Boolean = true
    val seekStepMs: Long
        get() = 10000L

    /**
     * interval(0, 1, SECONDS) emits 0, 1, 2… immediately and then every second on a background
     * scheduler, hence postValue; the value is seconds since construction, not the playback
     * position.
     */
    private val timerDisposable: Disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
        .subscribe(
            { positionLiveData.postValue(it) },
            { it.printStackTrace() }
        )

    /**
     * Backing object for the VideoController overrides below, taken from the payload in
     * setVideoPayload.
     */
    private var videoController: VideoController? = null

    var video: Video? = null
        private set
    /**
     * One-shot guards for scoreVideoHalf and scoreVideoComplete.
     */
    private var halfScoreSent = false
    private var completeScoreSent = false
    var title: String = ""
        private set
    var publishDate: String = ""
        private set
    var isFirstPlayback = true
    var position = 0

    val isHalfScoreSent: Boolean
        get() = halfScoreSent

    val isAdsRequested: Boolean
        get() = adsRequested.value ?: true

    val isAdsFinished: Boolean
        get() = adsFinished.value ?: false

    init {
        sentPartEnds.value = mutableSetOf()
        addDisposable(timerDisposable)
    }

    private fun createHlsUris(urlHls: String?): ArrayList<Uri> {
        val urlHlsSubstringed = urlHls?.substringBefore(".")
        val manifestUri = urlHls?.replace(urlHlsSubstringed ?: "", urlHlsSubstringed?.replace("_", "") ?: "")
        val urls = arrayListOf<Uri>()
        if (urlHls.isNullOrBlank()) {
            return urls
        }
        // Live streams without a subscription get one URI per part; all other cases get the single
        // manifest URI.
        if (isLiveStream() && !NoOpSubscriptionManager.isSubscriptionActive()) {
            urls.addAll(buildSegmentUris(manifestUri))
        } else {
            urls.add(Uri.parse(manifestUri))
        }
        return urls
    }

    private fun addMidRollPositions() {
        // Skips live streams and videos whose midRoll list is already non-empty; a null list still
        // gets positions.
        if (isLiveStream() || video?.midRoll?.isEmpty() == false) {
            return
        }

        video?.duration?.let { duration ->
            val numberOfAds = adKindForDuration(duration)
            if (numberOfAds > 0) {
                // Mid-rolls are spread evenly over the duration
                val divisor = (numberOfAds + 1).toFloat()
                val list = mutableListOf<Long>().apply {
                    repeat(numberOfAds) { index ->
                        add((duration * ((index + 1) / divisor)).toLong())
                    }
                }
                video?.midRoll = list
            }
        }
    }

    private fun buildSegmentUris(urlHls: String?): ArrayList<Uri> {
        val uris = arrayListOf<Uri>()
        val listOfTimings = arrayListOf<EpisodePart>()
        // The first part always starts at 0, and each entry of video.parts adds one more, e.g.
        // parts [600, 1200] gives starts 0, 600 and 1200 labelled Teil 1 to Teil 3.
        listOfTimings.add(EpisodePart("Teil 1", 0))
        video?.parts.ifNotEmpty {
            it.forEach { position ->
                listOfTimings.add(EpisodePart("Teil ${listOfTimings.size + 1}", position))
            }
        }
        // Publishes the parts before the URIs exist; dispatchEpisodeParts reads them back for live
        // streams, so loadVideo relies on createHlsUris running first.
        emitLD(episodeParts, listOfTimings, false)

        for (i in listOfTimings.indices) {
            var uri: URI
            val startSec = getSecStringFromEpisodePart(listOfTimings[i])
            // The last part gets no end parameter, so its URI plays from its start to the end of
            // the stream.
            val endSec = if (i != listOfTimings.lastIndex) {
                getSecStringFromEpisodePart(listOfTimings[i + 1])
            } else {
                ""
            }

            // With a null URL the parts are still emitted, but no URIs are returned.
            urlHls?.let {
                uri = URI(it)
                uri = uri.appendQueryParam("start", startSec)
                if (endSec.isNotBlank()) {
                    uri = uri.appendQueryParam("end", endSec)
                }
                uris.add(Uri.parse(uri.toString()))
            }
        }
        return uris
    }

    private fun postScore(scoreType: ScoreRepository.ScoreType, id: String? = null) {
        if (isScoringEnabled()) {
            ScoreRepository.postAddScore(scoreType, id)
        }
    }

    private fun dispatchEpisodeParts(duration: Long) {
        val episodeParts = mutableListOf<EpisodePart>()
        // Live streams reuse the parts from buildSegmentUris; other videos count as one part
        // starting at 0.
        if (isLiveStream()) {
            episodeParts.addAll(this.episodeParts.value.orEmpty())
        } else {
            episodeParts.add(EpisodePart("Teil 1", 0))
        }
        updateAdPositions(duration, episodeParts)
    }

    // region public methods

    fun computePartPosition(payload: Video): Pair<Int, Long> {
        // Returns the current part index and that part's length. Example: parts [600, 1200],
        // duration 1800, positions [0, 600, 1200]; partId 1 gives 600, and partId 2 (the last)
        // gives 1800 - 1200 = 600. Non-live or partless videos give part 0 and the full duration.
        var durationToSet = 0L
        var partId = 0
        if (isLiveStream() && payload.parts?.size ?: 0 > 0) {
            partId = positionIndex.value?.episodePartId ?: 0
            val positions = payload.parts?.toMutableList() ?: mutableListOf()
            positions.add(0, 0)
            durationToSet = if (partId == positions.lastIndex) {
                (payload.duration ?: 0) - positions.getOrDefault(partId, 0)
            } else {
                positions.getOrDefault(partId + 1, 0) - positions.getOrDefault(partId, 0)
            }
        } else {
            durationToSet = payload.duration ?: 0
        }
        return Pair(partId, durationToSet)
    }

    fun scoreVideoComplete() {
        if (!completeScoreSent) {
            // The flag is set before the live check, so a live stream uses up the one chance
            // without sending.
            completeScoreSent = true
            if (!isLiveStream()) {
                // The complete score falls back to cbinId when the id is blank or "0"; the half
                // score at 206 falls back only when the id is blank.
                val contentId = if (video?.id.isNotNullOrBlank() && video?.id != "0") {
                    video?.id
                } else {
                    video?.cbinId?.toString()
                }
                postScore(ScoreRepository.ScoreType.VIDEO_COMPLETE, contentId)
            }
        }
    }

    fun scoreVideoHalf() {
        if (!halfScoreSent) {
            halfScoreSent = true
            if (!isLiveStream()) {
                val contentId = video?.id.takeIf { it.isNotNullOrBlank() } ?: video?.cbinId?.toString()
                postScore(ScoreRepository.ScoreType.VIDEO_HALF, contentId)
            }
        }
    }

    fun scorePartEnd() {
        if (isLiveStream()) {
            // A null part index is scored as part 0.
            val index = currentPartIndex.value ?: 0
            logDebug("SCORING score part end: $index")
            if (sentPartEnds.value?.contains(index) == false) {
                sentPartEnds.value?.add(index)
                logDebug("SCORING score part end send => $index")
                postScore(ScoreRepository.ScoreType.EPISODE_PART)
            }
        }
    }

    fun loadVideo(video: Video) {
        // A null urlHls leaves streamUris unchanged and skips the restriction check.
        video.urlHls?.let { url ->
            streamUris.value = createHlsUris(url)
            // Only the first URI is checked, which is the manifest or the part-1 segment.
            checkVideoPlayStatus(streamUris.value?.firstOrNull()?.toString())
        }

        title = video.title.orEmpty()
        video.createdAt?.let {
            publishDate = formatPublishDate(it)
        }

        if (!isLiveStream() && !NoOpSubscriptionManager.isSubscriptionActive()) {
            addMidRollPositions()
        }

        // Without a controller, ads are on unless a subscription is active.
        adsEnabled = videoController?.areAdsEnabled() ?: !NoOpSubscriptionManager.isSubscriptionActive()
        dispatchEpisodeParts(video.duration ?: 0)
    }

    fun setVideoPayload(payload: Video) {
        video = payload
        videoController = payload
    }

    /**
     * Returns true once when playback is 0 to 1000 ms past a mid-roll mark and stores that index
     * so later ticks in the same window don't fire again. Leaving the window clears the index, so
     * seeking back fires it again. Example: mark 30000 gives true at 30400, false at 30900, and
     * clears at 32000.
     */
    fun checkMidRollReached(currentPlayPosition: Long): Boolean {
        if (NoOpSubscriptionManager.isSubscriptionActive()) {
            return false
        }
        video?.midRoll?.forEachIndexed { index, timeInMs ->
            val position = currentPlayPosition - timeInMs
            if (position in 0..1000) {
                if (midRollIndex.value == null || midRollIndex.value != index) {
                    midRollIndex.value = index
                    return true
                }
            }
            if ((position < 0 || position > 1000)) {
                if (midRollIndex.value != null && midRollIndex.value == index) {
                    midRollIndex.value = null
                }
            }
        }
        return false
    }

    fun playAds() {
        // Marks ads as requested, then reports the video as watched in a coroutine.
        adsRequested.value = true
        launchSafely {
            video?.let {
                VotingVideoTracker.emitVideoWatched(it)
            }
        }
    }

    fun markAdsFinished() {
        adsFinished.value = true
    }

    // endregion

    // region private methods

    private fun checkVideoPlayStatus(urlHls: String?) {
        // Only a NetworkError result is acted on, by emitting its error code; any other result is
        // ignored.
        launchSafely {
            urlHls?.let { url ->
                when (val result = RestrictionsRepository.checkVideoPlayStatus(url)) {
                    is NetworkError -> {
                        errorLiveData.emitLiveData(result.errorCode)
                    }
                }
            }
        }
    }

    private fun formatPublishDate(dateStr: String): String {
        // Expects input like "yyyy-MM-dd HH:mm:ss" and inserts the reformatted date into the
        // news_feed_date_time template.
        val formatted = DateUtils2.reformatDate(dateStr, "yyyy-MM-dd HH:mm:ss", "E dd.MM.yyyy, HH:mm")
        return getFormattedString(R.string.news_feed_date_time, formatted)
    }

    private fun isLiveStream(): Boolean {
        // A null flag counts as not live.
        return isLiveFlag.value == true
    }

    // endregion

    // region VideoController delegation

    override fun showAgeRating(): Boolean = videoController?.showAgeRating() ?: false
    /**
     * Sharing needs the controller's consent, which defaults to true, and a non-empty shareUri.
     */
    override fun isSharingVideoEnabled(): Boolean =
        (videoController?.isSharingVideoEnabled() ?: true) && video?.shareUri.isNotNullOrEmpty()

    override fun buildShareBody(): Boolean = videoController?.buildShareBody() ?: false
    override fun isScoringEnabled(): Boolean = videoController?.isScoringEnabled() ?: true
    override fun isSeekingEnabled(): Boolean = videoController?.isSeekingEnabled() ?: true
    override fun areAdsEnabled(): Boolean = videoController?.areAdsEnabled() ?: true
    /**
     * -1 when no controller has been set.
     */
    override val markerPositionInMs: Long get() = videoController?.markerPositionInMs ?: -1L

    // endregion

    companion object
}
