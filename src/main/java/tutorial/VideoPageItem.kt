/*
 * Shows a tutorial page as a recycler item that plays a video with ExoPlayer. Playback follows the
 * holder's window attachment, not data binding. Attaching creates a player, connects it to the
 * PlayerView and prepares the media source. Detaching stops and releases that player. A Boolean
 * update payload runs the same two paths, and a player listener shows or hides a progress bar
 * after a delay.
 */
package tutorial

import android.view.View
import android.widget.ProgressBar
import app.auth.ResourceIds
import app.ext.hide
import app.ext.show
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.ui.PlayerView
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem

class VideoPageItem(data: VideoPageItem.Data) : RecyclerItem<VideoPageItem.Data>(data) {

    /**
     * The id includes the page index, so pages with the same class get different ids; for index 2
     * it becomes "tutorial.VideoPageItem2".
     */
    override var viewHolderId: String = "${javaClass.name}${data.index}"

    override fun getLayoutId() = R.layout.rv_item_tutorial_video_page

    override fun getViewHolder(view: View): BaseViewHolder<Data> = VideoPageViewHolder(view)

    inner class VideoPageViewHolder(view: View) : BaseViewHolder<Data>(view) {

        private var player: SimpleExoPlayer? = null

        // Builds a player only when none is held. Detaching sets the field back to null, so the
        // next attach gets a new player instead of the released one.
        private fun getOrCreatePlayer(): SimpleExoPlayer? {
            if (player == null) player = SimpleExoPlayer.Builder(context).build()
            return player
        }

        override fun bindData(data: Data) {
            // nothing to bind
        }

        // Sets playWhenReady before prepare, so playback starts once the source is ready. With a
        // null mediaSource the player is attached to the view but never prepared.
        override fun onViewAttachedToWindow() {
            super.onViewAttachedToWindow()
            (containerView?.findViewById<PlayerView>(ResourceIds.playerView) as PlayerView).player = getOrCreatePlayer()
            getOrCreatePlayer()?.addListener(playerListener)

            getOrCreatePlayer()?.let {
                it.playWhenReady = true
                data?.mediaSource?.let { source ->
                    it.prepare(source)
                }
            }
        }

        // Removes the listener first, so the stop below does not reach the progress bar logic.
        // stop(true) also resets the player before release.
        override fun onViewDetachedFromWindow() {
            super.onViewDetachedFromWindow()
            getOrCreatePlayer()?.removeListener(playerListener)

            getOrCreatePlayer()?.let {
                it.playWhenReady = false
                it.stop(true)
                it.release()
                player = null
            }
        }

        // A true payload acts like an attach and false like a detach. Other payload types are only
        // passed to super.
        override fun update(payload: Any) {
            super.update(payload)
            if (payload is Boolean) {
                if (payload) onViewAttachedToWindow()
                else onViewDetachedFromWindow()
            }
        }

        val showProgressRunnable = Runnable {
            containerView?.findViewById<ProgressBar>(ResourceIds.progressBar)?.show()
        }

        // ExoPlayer listeners implementation

        private val playerListener: Player.EventListener = object : Player.EventListener {

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                when (playbackState) {
                    // The progress bar is shown only if buffering lasts 300 ms. If READY or IDLE
                    // arrives sooner, the pending runnable is removed, so the bar never appears.
                    Player.STATE_BUFFERING -> containerView?.findViewById<ProgressBar>(ResourceIds.progressBar)?.postDelayed(
                        showProgressRunnable,
                        300
                    )
                    // At the end of the video, playback is paused and the player stays on its last
                    // frame state. The progress bar is left as it is.
                    Player.STATE_ENDED -> getOrCreatePlayer()?.setPlayWhenReady(false)
                    else -> {
                        containerView?.findViewById<ProgressBar>(ResourceIds.progressBar)?.let {
                            it.removeCallbacks(showProgressRunnable)
                            it.hide()
                        }
                    }
                }
            }
        }
    }

    /**
     * index only feeds viewHolderId, and a null mediaSource leaves the player unprepared.
     */
    data class Data(val mediaSource: MediaSource?, val index: Int)
}
