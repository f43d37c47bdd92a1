/*
 * Podcast player row whose holder reads shared player state from AudioPlayerDispatcher instead of
 * keeping its own. bindData draws title, cover, play icon and fold state from it, and update
 * applies single changes without a full rebind. User input flows out two ways: play/pause goes to
 * the onPlayPause callback, while cover taps change the dispatcher's fold state and seek releases
 * send a PlayProgress back to it.
 */
package app.ui.emptyitem

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.isVisible
import app.audioplayer.AudioPlayerDispatcher
import app.audioplayer.PlayProgress
import app.audioplayer.PlaybackState
import app.audioplayer.SheetState
import com.bumptech.glide.Glide
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.feed.data.innernewsitem.Podcast

/**
 * The podcast player page of AudioPlayerView. Collapsed it shows only the cover, which toggles the
 * fold state; expanded it adds title, seek bar and play/pause. Partial updates come as payloads:
 * Boolean (playing), PlaybackState.BUFFERING/ERROR and PlayProgress.
 */
class AudioPlayerItem(
    podcast: Podcast,
    private val onPlayPause: () -> Unit,
    private val onLayoutChange: () -> Unit
) : RecyclerItem<Podcast>(podcast) {

    override fun getLayoutId(): Int = R.layout.rv_item_audio_player

    override fun getViewHolder(view: View): BaseViewHolder<Podcast> = AudioPlayerViewHolder(view)

    inner class AudioPlayerViewHolder(view: View) : BaseViewHolder<Podcast>(view) {
        private val cover = view.findViewById<ImageView>(R.id.audioPlayerCover)
        private val details = view.findViewById<View>(R.id.audioPlayerDetails)
        private val controls = view.findViewById<View>(R.id.audioPlayerControls)
        private val title = view.findViewById<TextView>(R.id.audioPlayerTitle)
        private val seekBar = view.findViewById<SeekBar>(R.id.audioPlayerSeekBar)
        private val playPause = view.findViewById<ImageView>(R.id.audioPlayerPlayPause)
        private val buffering = view.findViewById<ProgressBar>(R.id.audioPlayerBuffering)
        // Last positive duration seen in a PlayProgress payload; it is 0 until one arrives, so an
        // early seek sends 0 as the duration.
        private var duration = 0L

        init {
            playPause.setOnClickListener { onPlayPause() }
            cover.setOnClickListener {
                // The fold state lives in the dispatcher, so it is flipped there first and then
                // reread by applyFoldState; onLayoutChange runs last, once the views have their
                // new visibility.
                AudioPlayerDispatcher.setFoldState(if (AudioPlayerDispatcher.isCollapsed()) SheetState.EXPANDED else SheetState.COLLAPSED)
                applyFoldState()
                onLayoutChange()
            }
            seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                // Only releasing the thumb reports a position, so dragging alone never seeks; the
                // value is in the same units as the duration that set seekBar.max.
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    AudioPlayerDispatcher.updateProgress(PlayProgress(duration, seekBar.progress.toLong()))
                }
            })
        }

        override fun bindData(data: Podcast) {
            title.text = data.title
            data.imageUrl?.let { Glide.with(cover).load(it).into(cover) }
            // The play icon comes from the dispatcher's current state, so a row bound mid-playback
            // shows pause at once.
            showPlaying(AudioPlayerDispatcher.isPlaying())
            applyFoldState()
        }

        override fun update(payload: Any) {
            when (payload) {
                is Boolean -> showPlaying(payload)
                // The spinner stays until the next showPlaying call hides it, after a Boolean
                // payload, an error or a rebind.
                PlaybackState.BUFFERING -> buffering.isVisible = true
                PlaybackState.ERROR -> {
                    showPlaying(false)
                    title.setText(R.string.default_error_message)
                }
                is PlayProgress -> if (payload.duration > 0) {
                    duration = payload.duration
                    seekBar.max = payload.duration.toInt()
                    seekBar.progress = payload.currentProgress.toInt()
                }
            }
        }

        private fun showPlaying(playing: Boolean) {
            buffering.isVisible = false
            playPause.setImageResource(if (playing) R.drawable.media_player_pause else R.drawable.media_player_play)
        }

        private fun applyFoldState() {
            val expanded = !AudioPlayerDispatcher.isCollapsed()
            details.isVisible = expanded
            controls.isVisible = expanded
        }
    }
}
