/*
 * Records which videos a viewer has watched in each voting session, and checks whether every video
 * in a list was watched. observeWatchedVideos replaces the shared subject and subscribes to it,
 * writing each emitted video's id to preferences under the given session id. emitVideoWatched
 * pushes into whichever subject is current, so a video is stored for a session only if it is
 * emitted after that session's observeWatchedVideos call. allVideosWatched reads the stored ids
 * back.
 */
package app.voting2

import androidx.annotation.WorkerThread
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import rtl2.whitelabel.core.feed.data.innernewsitem.Video
import rtl2.whitelabel.core.utils.PreferencesManager
import rtl2.whitelabel.core.utils.loge

object VotingVideoTracker {

    // BehaviorSubject emits the most recently emitted item to any Observer upon subscription,
    // and also all subsequently emitted items to those Observers
    private var videoPlayedSubject = BehaviorSubject.create<Video>()

    private fun onVideoPlayedError(error: Throwable) {}

    private fun recordVideoWatched(votingSessionId: Long, video: Video) {
        // A video with a null id is skipped, and nothing is stored for it.
        video.id?.let { videoId ->
            loge("VIDEOVOTING COLLECTING VIDEO ID: $videoId sessiion=> $votingSessionId")
            PreferencesManager.addVideoVoteWatched(votingSessionId = votingSessionId, videoId = videoId)
        }
    }

    fun observeWatchedVideos(votingSessionId: Long): Disposable {
        // A fresh subject per call means earlier subscriptions stop receiving new videos. A video
        // emitted before this call is not replayed into the new session.
        videoPlayedSubject = BehaviorSubject.create<Video>()
        return videoPlayedSubject.subscribe({  recordVideoWatched(votingSessionId, it)}, ::onVideoPlayedError)
    }

    fun emitVideoWatched(video: Video) {
        loge("VIDEOVOTING emitVideoWatched VIDEO ID: ${video.cbinId}")
        videoPlayedSubject.onNext(video)
    }

    @WorkerThread
    fun allVideosWatched(votingSessionId: Long, videoList: List<Video>): Boolean {
        PreferencesManager.getVotingVideosWatched(votingSessionId).let { waatched ->
            return if (waatched.isNotEmpty() && videoList.isNotEmpty()) {
                videoList.map { it.id }.forEach {
                    if (!waatched.contains(it)) {
                        return false
                    }
                }

                true
            } else {
                false
            }
        }
    }
}
