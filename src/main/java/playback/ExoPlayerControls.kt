/*
 * The binding may be null, so the methods that touch views return early or do nothing without it.
 * setParts rebuilds the part indicators as text views. A tap only emits that indicator's index,
 * and the highlight moves only when selectPart is called. Volume flows both ways between the music
 * stream and the volume bar. Seeking is switched on or off by bindControls and switched on by
 * setMarkerReached.
 */
package playback

import android.content.Context
import android.media.AudioManager
import android.view.KeyEvent
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import app.databinding.PlayerControlsBinding
import app.player.video.PlayerTheme
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import rtl2.whitelabel.core.episode.data.EpisodePart

/**
 * Binds the player controls: header, part indicators, share, volume and the seek bar. Play, pause,
 * position and progress are driven by the PlayerView that hosts these controls.
 */
class ExoPlayerControls(private val binding: PlayerControlsBinding?, private val theme: PlayerTheme) {

    /**
     * Emits the index of a tapped indicator. Subscribers get only taps made after they subscribe.
     */
    private val partSelectedSubject = PublishSubject.create<PartSelected>()
    /**
     * Kept even without a binding, so setParts can apply it again to rebuilt indicators.
     */
    private var selectedPart = 0

    fun setParts(parts: List<EpisodePart>) {
        val container = binding?.partIndicators ?: return
        // Clearing first keeps child i matched to parts[i].
        container.removeAllViews()
        parts.forEachIndexed { index, part ->
            container.addView(AppCompatTextView(container.context).apply {
                text = part.label
                // Padding is given in pixels, not dp.
                setPadding(24, 12, 24, 12)
                setTextColor(theme.partTextColors)
                setOnClickListener { partSelectedSubject.onNext(PartSelected(index)) }
            })
        }
        // Restores the highlight on the new views; an index past the new list highlights none.
        selectPart(selectedPart)
    }

    fun bindControls(video2: Boolean, title: String, subtitle: String, seekingEnabled: Boolean, onClickBack: () -> Unit) {
        // Without a binding nothing is bound; after this line binding is smart-cast to non-null.
        binding ?: return
        binding.title.text = title
        binding.dateTime.text = subtitle
        binding.title.setTextColor(theme.controlsTextColor)
        binding.dateTime.setTextColor(theme.controlsTextColor)
        binding.exoPlay.setImageDrawable(theme.playIcon)
        binding.exoPause.setImageDrawable(theme.pauseIcon)
        binding.ivBack.setOnClickListener { onClickBack() }
        binding.partIndicators.isVisible = video2
        // Both the allow flag and the enabled state are set; setMarkerReached(true) later turns
        // both on.
        binding.exoProgress.setAllowEnabled(seekingEnabled)
        binding.exoProgress.isEnabled = seekingEnabled
        val audioManager = binding.root.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The bar's range equals the stream's volume steps, so bar progress maps one to one onto
        // volume.
        binding.volumeSeekBar.max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        binding.volumeSeekBar.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        binding.volumeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags reach the stream, so progress set in code, as in handleKey, does
                // not loop back. Flags 0 shows no system volume panel.
                if (fromUser) audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    fun setupShare(enabled: Boolean, onShare: () -> Unit) {
        binding?.shareIcon?.isVisible = enabled
        binding?.shareIcon?.setOnClickListener { onShare() }
    }

    /**
     * The identity map only widens the element type to nullable.
     */
    fun partSelected(): Observable<PartSelected?> = partSelectedSubject.map { it }

    fun selectPart(index: Int) {
        selectedPart = index
        val container = binding?.partIndicators ?: return
        for (i in 0 until container.childCount) {
            container.getChildAt(i).apply {
                // For an index outside the children, such as -1, no indicator is selected.
                isSelected = i == index
                setBackgroundColor(if (i == index) theme.partBackgroundSelectedColor else theme.partBackgroundColor)
            }
        }
    }

    /**
     * Seeking, if it was disabled, is allowed once the marker is reached.
     */
    fun setMarkerReached(reached: Boolean) {
        // False is ignored, so only bindControls can disable seeking again.
        if (reached) {
            binding?.exoProgress?.setAllowEnabled(true)
            binding?.exoProgress?.isEnabled = true
        }
    }

    /**
     * Volume up (24) and down (25) change the music stream volume and move the volume bar.
     */
    fun handleKey(keyCode: Int) {
        val context = binding?.root?.context ?: return
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Any key code other than volume up lowers the volume.
        val direction = if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) AudioManager.ADJUST_RAISE else AudioManager.ADJUST_LOWER
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, 0)
        // Reading the volume back shows the clamped result on the bar.
        binding?.volumeSeekBar?.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
    }
}
