/*
 * A floating audio player bar added straight to the window manager as an overlay, showing a
 * three-page ViewPager2 whose middle page holds the podcast player between two empty pages. show
 * binds a podcast and, if asked, adds the view to the window at the bottom-left. The refresh,
 * showBuffering, showError, showPaused, showPlaying and setProgress methods send payloads to the
 * adapter item at position 1. The window width follows AudioPlayerDispatcher's collapsed state and
 * is reapplied through refreshLayout. Swiping to either empty page reports END to the dispatcher,
 * and dismiss removes the view from the window.
 */
package app.audioplayer

import android.content.Context
import android.graphics.PixelFormat
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import app.auth.ResourceIds
import app.ext.dpToPx
import app.ui.emptyitem.AudioPlayerItem
import app.ui.emptyitem.EmptyRecyclerItem
import app.util.Logger
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.RecyclerAdapter
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.feed.data.innernewsitem.Podcast
import rtl2.whitelabel.media.audio.AudioPlayerService

class AudioPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Recreated on every bind and null until show binds a podcast, so notify calls made before
     * that do nothing.
     */
    private var adapter: RecyclerAdapter? = null
    /**
     * One instance is kept so bindPodcast can unregister it before registering again, which
     * prevents duplicate callbacks across repeated binds.
     */
    private val pageChangeListener = PageChangeListener()

    private val windowManager get() = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)

    init {
        inflate(context, R.layout.view_audio_player_layout, this)
    }

    /**
     * Position 1 is the player page that every notifyItemChanged(1, ...) call targets, and
     * positions 0 and 2 are the empty pages the listener treats as end. The player's second
     * callback refreshes the window through the delayed path.
     */
    private fun createItems(podcast: Podcast): ArrayList<RecyclerItem<*>> =
            arrayListOf(EmptyRecyclerItem(), AudioPlayerItem(podcast, { AudioPlayerDispatcher.togglePlayPause() }) { refreshLayout(delayUpdate = true) }, EmptyRecyclerItem())

    private fun bindPodcast(podcast: Podcast, slideViewIn: Boolean) {
        adapter = RecyclerAdapter()
        findViewById<ViewPager2>(ResourceIds.audioPlayerPager).run {
            // Here adapter is the pager's own property, set to the adapter just created for this
            // view.
            adapter = this@AudioPlayerView.adapter
            this@AudioPlayerView.adapter?.setItems(createItems(podcast))
            // The listener is removed while pages are set in code, because jumping to page 2 would
            // otherwise fire onPageSelected and report END.
            unregisterOnPageChangeCallback(pageChangeListener)
            if (slideViewIn) {
                Logger.logInfo("AudioPlayerView slideIn!!!")
                // Starting on the empty page 2 lets the animated move to page 1 below slide the
                // player in.
                setCurrentItem(2, false)
            }
            Logger.logInfo("AudioPlayerView setCurrentItem!!!")
            setCurrentItem(1, slideViewIn)
            registerOnPageChangeCallback(pageChangeListener)
        }
    }

    private fun refreshLayout(delayUpdate: Boolean) {
        // The cast needs the view to have been added with WindowManager params, as show does when
        // addToWindow is true. The params are changed in place, so updateViewLayout receives the
        // new width.
        val layoutParams = layoutParams as WindowManager.LayoutParams
        setWindowParams(layoutParams)
        if (delayUpdate && AudioPlayerDispatcher.isCollapsed()) {
            // while collapsed, the window update runs after a short delay
            postDelayed({ if (isAttachedToWindow) windowManager.updateViewLayout(this, this.layoutParams) }, 300)
        } else {
            windowManager.updateViewLayout(this, this.layoutParams)
        }
    }

    private fun setWindowParams(params: WindowManager.LayoutParams) {
        if (AudioPlayerDispatcher.isCollapsed()) {
            // When collapsed, the window gets the fixed 60 dp width from the companion; otherwise
            // it spans the full width.
            params.width = expandedWidth
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    fun dismiss() {
        Logger.logInfo("AudioPlayerView cancel!!!")
        try {
            windowManager.removeView(this)
        } catch (e: Throwable) {
            Logger.logException("Exception thrown: ", e)
        }
    }

    fun refresh() {
        // The payload is the dispatcher's current playing flag.
        adapter?.notifyItemChanged(1, AudioPlayerDispatcher.isPlaying())
        refreshLayout(delayUpdate = false)
    }

    fun show(slideViewIn: Boolean, podcast: Podcast, addToWindow: Boolean) {
        // Without a stream URL, the service's current podcast is used instead. If that is null
        // too, nothing is bound, but the window can still be added.
        if (podcast.streamUrl != null) {
            bindPodcast(podcast, slideViewIn)
        } else {
            AudioPlayerService.getCurrentPodcast()?.also { bindPodcast(it, slideViewIn) }
        }
        if (addToWindow) {
            val manager = windowManager
            val params = WindowManager.LayoutParams().apply {
                height = 60.dpToPx().toInt()
                // With bottom gravity, y = 200 lifts the window 200 px above the bottom edge.
                gravity = Gravity.BOTTOM or Gravity.LEFT
                // The window never takes focus, so key input stays with the window behind it.
                flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_SPLIT_TOUCH
                format = PixelFormat.TRANSLUCENT
                y = 200
            }
            try {
                // The width must be set before addView, because the same params object is handed
                // to the window.
                setWindowParams(params)
                manager.addView(this, params)
            } catch (e: Throwable) {
                Logger.logException("Exception thrown: ", e)
            }
        }
    }

    private fun notifyPlaying(state: Boolean){
        adapter?.notifyItemChanged(1, state)
    }

    fun showBuffering() {
        adapter?.notifyItemChanged(1, PlaybackState.BUFFERING)
    }

    fun showError() {
        adapter?.notifyItemChanged(1, PlaybackState.ERROR)
    }

    fun showPaused() {
        notifyPlaying(false)
    }

    fun showPlaying() {
        notifyPlaying(true)
    }

    fun setProgress(progress: PlayProgress?) {
        // A null progress is ignored.
        progress?.also { adapter?.notifyItemChanged(1, it) }
    }

    class PageChangeListener : ViewPager2.OnPageChangeCallback() {

        // pages 0 and 2 are empty items; reaching one of them ends playback
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Both the dispatcher state and the service receive END.
            if (position == 0 || position == 2) {
                Logger.logInfo("AudioPlayerView onPageSelected $position!!! and calling end")
                val state = PlaybackState.END
                AudioPlayerDispatcher.setState(state)
                AudioPlayerDispatcher.notifyService(state)
            }
        }

    }

    companion object {
        /**
         * Computed once, when the class is initialized.
         */
        private val expandedWidth = 60.dpToPx().toInt()
    }

}
