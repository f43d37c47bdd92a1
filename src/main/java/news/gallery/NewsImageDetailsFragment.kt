/*
 * Shows a feed item's gallery images in a swipeable pager with a "current / total" page label. The
 * payload comes from the arguments bundle written by newInstance and is read lazily in
 * onViewCreated, which builds the adapter, tints the background, wires the back button and
 * attaches a page listener. Each page change fades the label out, rewrites it and fades it in
 * again.
 */
package news.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.auth.BaseNavigationFragment
import app.auth.ResourceIds
import app.ext.getViewTinter
import de.rtl2apps.loveisland.R
import gallery.GalleryPagerAdapter
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.view.component.PageScrollStateAdapter
import rtl2.whitelabel.view.component.TouchImageViewViewPager

class NewsImageDetailsFragment : BaseNavigationFragment() {

    companion object {
        /**
         * Put the payload in the arguments bundle, not a field, so getPayload can read it back
         * when feedItem is first accessed.
         */
        fun newInstance(payload: FeedDataItem): NewsImageDetailsFragment {
            return NewsImageDetailsFragment().apply {
                arguments = createPayloadBundle(payload)
            }
        }
    }

    private val feedItem: FeedDataItem by lazy {
        // A missing payload falls back to an empty FeedDataItem, so the screen still builds, with
        // no images and a total of 0.
        getPayload(FeedDataItem::class.java) ?: FeedDataItem()
    }

    private var adapter: GalleryPagerAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_news_image_details, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null galleryImages gives the pager an empty list instead of leaving it without an
        // adapter.
        adapter = GalleryPagerAdapter(feedItem.galleryImages ?: arrayListOf())
        requireView().findViewById<TouchImageViewViewPager>(ResourceIds.galleryPager).adapter =
            adapter

        requireView().findViewById<ConstraintLayout>(ResourceIds.galleryContainer).setBackgroundColor(getViewTinter().primaryColor)
        requireView().findViewById<ImageView>(ResourceIds.backButton).setOnClickListener {
            onBackClicked(
                it
            )
        }

        // The label is set to page 1 before any scroll, because the listener only fires on later
        // page changes.
        updatePageNumber(1, feedItem.galleryImages?.size)
        requireView().findViewById<TouchImageViewViewPager>(ResourceIds.galleryPager)
            .addOnPageChangeListener(object : PageScrollStateAdapter() {
                // Fades the page number out, updates it and fades it back in
                override fun onPageSelected(position: Int) {
                    this@NewsImageDetailsFragment.requireView().findViewById<AppCompatTextView>(ResourceIds.pagingNumber)
                        .animate()
                        .alpha(0f)
                        .setDuration(300)
                        .withEndAction {
                            // The pager position is zero-based and the label is one-based:
                            // position 2 shows page 3.
                            updatePageNumber(
                                position + 1,
                                feedItem.galleryImages?.size
                            )
                            // view? instead of requireView() makes the fade-in a no-op if the view
                            // is gone when the fade-out ends.
                            this@NewsImageDetailsFragment.view?.findViewById<AppCompatTextView>(ResourceIds.pagingNumber)
                                ?.animate()
                                ?.alpha(1f)
                                ?.setDuration(300)
                                ?.start()
                        }
                        .start()
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            })

        // -1 means no start page. The listener is attached first, so a jump that changes the page
        // also goes through onPageSelected and relabels.
        if (feedItem.position != -1) {
            requireView().findViewById<TouchImageViewViewPager>(ResourceIds.galleryPager)
                .setCurrentItem(feedItem.position, true)
        }
    }

    private fun onBackClicked(view: View) {
        activity?.onBackPressed()
    }

    private fun updatePageNumber(current: Int, size: Int?) {
        view?.findViewById<AppCompatTextView>(ResourceIds.pagingNumber)?.apply {
            // A null size is shown as 0.
            text = getString(
                R.string.label_gallery_paging_number, current, size ?: 0
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
