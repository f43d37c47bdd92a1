/*
 * Shows a swipeable tutorial built from the module's pages. Video pages play through a size-capped
 * on-disk cache, and image pages are shown directly. While the user swipes, a page-change callback
 * tracks each selected page. Near the last page, the same callback blends the page indicator into
 * a start button and reveals a disclaimer with two links. Pressing start stops tracking, marks the
 * tutorial completed and opens the first tab. The media cache is created lazily and released with
 * the view, and pause and resume rebind the current item with false and true payloads.
 */
package tutorial

import analytics.TrackingManager
import app.auth.BaseActivity
import app.epg.AdFragment
import app.ext.invisible
import app.ext.scaleUniformly
import app.ext.show
import app.navigation.NavigationProvider
import app.tracking.VideoTrackEvent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.RecyclerAdapter
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.core.config.configinnerclasses.Module
import rtl2.whitelabel.core.tutorial.data.Type
import rtl2.whitelabel.core.utils.PreferencesManager
import rtl2.whitelabel.utils.GlideHelper
import java.io.File

class TutorialFragment : AdFragment() {

    /**
     * Created lazily by getOrCreateCache, shared by every video page's media source, and released
     * and cleared in onDestroyView.
     */
    private var mediaCache: SimpleCache? = null
    /**
     * Stays true until the start button is pressed; while true, each page selection sends a
     * tracking event.
     */
    private var tutorialActive = true

    companion object Factory {
        fun newInstance(payload: Module) = TutorialFragment().apply {
            arguments = createPayloadBundle(payload)
        }
    }

    /**
     * Registered only by the delayed task in onViewCreated and unregistered in onDestroyView.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        // Swaps the page indicator for the start button while swiping onto the last page
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            val viewPager = requireView().findViewById<ViewPager2>(R.id.vpTutorial)
            // This branch covers the second-to-last page swiped past halfway: with 4 items,
            // position 2 and offset 0.75 give the button 0.5 and the indicator 0.5, reaching 1 and
            // 0 at the end of the swipe; at offset 0.5 or less this page falls to the default
            // branch.
            if (viewPager.adapter != null && position + 2 == viewPager.adapter?.itemCount && positionOffset > .5) {
                requireView().findViewById<View>(R.id.btnStart).scaleUniformly((positionOffset - .5f) * 2)
                requireView().findViewById<View>(R.id.pageIndicatorView).scaleUniformly(1f - (positionOffset - .5f) * 2)
            } else if (viewPager.adapter != null && position + 1 == viewPager.adapter?.itemCount) {
                requireView().findViewById<View>(R.id.btnStart).scaleUniformly(1F)
                requireView().findViewById<View>(R.id.txtDisclaimer).show()
                requireView().findViewById<View>(R.id.pageIndicatorView).scaleUniformly(0F)
            } else {
                requireView().findViewById<View>(R.id.btnStart).scaleUniformly(0F)
                requireView().findViewById<View>(R.id.txtDisclaimer).invisible()
                requireView().findViewById<View>(R.id.pageIndicatorView).scaleUniformly(1F)
            }
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            if (tutorialActive) {
                // A missing page list or name gives an empty name, so an event is still sent.
                val pageName = module.pages?.get(position)?.name.orEmpty()
                TrackingManager.onTrackEvent(VideoTrackEvent(pageName))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_tutorial, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        GlideHelper.with(this).load(ConfigsRepository.config.value?.header?.logoUrl)
            .into(requireView().findViewById<ImageView>(R.id.img_logo))
        val viewPager = requireView().findViewById<ViewPager2>(R.id.vpTutorial)
        with(viewPager) {
            adapter = RecyclerAdapter().apply {
                // Pages map one-to-one to adapter items by index; video items also carry that
                // index, and a null page list gives an empty adapter.
                setItems(module.pages?.mapIndexed { index, page ->
                    if (page.type == Type.VIDEO) VideoPageItem(
                        VideoPageItem.Data(
                            buildMediaSource(page.videoUrl.orEmpty()), index
                        )
                    ) else ImagePageItem(page)
                }.orEmpty())
            }
            // After 100 ms, the first page is tracked by calling onPageSelected(0) directly, and
            // only then is the callback registered for later swipes.
            postDelayed({
                pageChangeListener.onPageSelected(0)
                registerOnPageChangeCallback(pageChangeListener)
            }, 100)
        }
        // Hidden at first; only the last-page branch of onPageScrolled shows it.
        requireView().findViewById<View>(R.id.txtDisclaimer).invisible()
        val activity = requireActivity() as BaseActivity
        // The span offsets are character indices into tutorial_disclaimer, so rewording that
        // string means moving them.
        val disclaimer = SpannableString(getString(R.string.tutorial_disclaimer))
        // Links to the terms and the privacy documents at fixed positions of the disclaimer text
        disclaimer.setSpan(ClickableLinkSpan(SsoAgbProvider, activity), 45, 64, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        disclaimer.setSpan(ClickableLinkSpan(DataPolicyProvider, activity), 79, 99, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<AppCompatTextView>(R.id.txtDisclaimer).let {
            it.text = disclaimer
            // LinkMovementMethod lets the clickable spans react to taps.
            it.movementMethod = LinkMovementMethod.getInstance()
        }
        // Made visible but scaled to zero, so the scroll callback alone decides how much of it
        // appears.
        requireView().findViewById<View>(R.id.btnStart).show()
        requireView().findViewById<View>(R.id.btnStart).scaleUniformly(0F)
        requireView().findViewById<Button>(R.id.btnStart).setOnClickListener {
            // Clearing the flag first keeps page selections during navigation from being tracked.
            tutorialActive = false
            completeTutorial()
        }
    }

    /**
     * Returns null when the fragment has no context; otherwise it wraps a default data source in
     * the shared cache, so repeated reads can come from disk.
     */
    private fun buildMediaSource(videoUrl: String): MediaSource? {
        context?.let { ctx ->
            val cache = getOrCreateCache(ctx.cacheDir)
            val dataSourceFactory =
                DefaultDataSourceFactory(ctx, Util.getUserAgent(ctx, ctx.getString(rtl2.whitelabel.core.R.string.app_name)))
            val cacheDataSourceFactory = CacheDataSourceFactory(cache, dataSourceFactory)
            return ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(
                Uri.parse(
                    videoUrl
                )
            )
        }
        return null
    }

    private fun getOrCreateCache(directory: File): SimpleCache {
        if (mediaCache == null) {
            // Caps the cache at 10 MiB (1024 * 1024 * 10 bytes), dropping the least recently used
            // data first.
            val evictor = LeastRecentlyUsedCacheEvictor(1024 * 1024 * 10)
            val databaseProvider = ExoDatabaseProvider(requireContext())
            // Stored in a media subfolder of the given directory; SimpleCache allows one instance
            // per folder, so the old one must be released before a new view creates another.
            mediaCache = SimpleCache(File(directory, "media"), evictor, databaseProvider)
        }
        return mediaCache!!
    }

    private fun completeTutorial() {
        // Completion is recorded before navigating; when configModel is null, no navigation
        // happens but the flag stays set.
        PreferencesManager.setTutorialCompleted(true)
        configModel?.let {
            NavigationProvider.create().createHandler().openFirstTab(activity as BaseActivity, it)
        }
    }

    override fun isFullscreen(): Boolean = true

    override fun onDestroyView() {
        // Releasing and nulling the cache lets the next onViewCreated build a new one over the
        // same folder.
        mediaCache?.release()
        mediaCache = null
        requireView().findViewById<ViewPager2>(R.id.vpTutorial).unregisterOnPageChangeCallback(pageChangeListener)
        super.onDestroyView()
    }

    override fun onPause() {
        // Rebinds the current page with payload false here and true in onResume, telling the
        // visible item about the lifecycle change.
        view?.findViewById<ViewPager2>(R.id.vpTutorial)?.apply {
            (adapter as? RecyclerAdapter)?.notifyItemChanged(currentItem, false)
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        view?.findViewById<ViewPager2>(R.id.vpTutorial)?.apply {
            (adapter as? RecyclerAdapter)?.notifyItemChanged(currentItem, true)
        }
    }
}
