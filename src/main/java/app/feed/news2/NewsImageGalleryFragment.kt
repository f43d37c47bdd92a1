/*
 * Shows a news gallery in a two-column grid. Header, reactions, text and footer rows span the full
 * width, and each gallery image takes one column. onViewCreated sets up the recycler before
 * loading items, because loadItems sets the start position of the decoration that setupRecycler
 * creates. Tapping an image writes its position onto the payload and opens the image details
 * screen. Choosing a reaction is forwarded to FeedReactionActions together with the FeedPage view
 * model.
 */
package app.feed.news2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.mirotra.FeedPage
import app.auth.BaseNavigationFragment
import app.feed.emoji.EmojiReactionsBinder
import app.navigation.NavigationActivityType
import app.navigation.NavigationEvent
import app.navigation.NavigationFragmentType
import app.news.feed.GalleryImageItem
import app.recycler.GridSpacingDecoration
import app.recycler.ItemAdapter
import de.rtl2apps.loveisland.R
import feed.actions.FeedReactionActions
import kotlinx.android.synthetic.main.fragment_news_image_gallery.*
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.innernewsitem.GalleryImage
import rtl2.whitelabel.modules.news.feed.adapter.holders.EmojiContainerView
import rtl2.whitelabel.utils.DimensionUtils

class NewsImageGalleryFragment : BaseNavigationFragment(), EmojiContainerView.OnReactionClickListener {

    companion object {
        /**
         * Pixel sizes computed once when the companion is first used, then shared by every
         * instance.
         */
        private val itemSpacing = DimensionUtils.dpToPx(10)
        private val edgeSpacing = DimensionUtils.dpToPx(8)

        /**
         * The payload goes into the fragment arguments and is read back lazily through getPayload.
         */
        fun newInstance(payload: FeedDataItem): NewsImageGalleryFragment {
            return NewsImageGalleryFragment().apply {
                arguments = createPayloadBundle(payload)
            }
        }
    }

    /**
     * Null until setupRecycler creates it; if loadItems runs while it is null, the safe call skips
     * setting the start position.
     */
    private var highlightDecoration: GridSpacingDecoration? = null

    private var adapter = ItemAdapter()

    /**
     * When no payload can be read, falls back to a FeedDataItem created by reflection, so later
     * code never sees null.
     */
    private val payload: FeedDataItem by lazy { getPayload(FeedDataItem::class.java) ?: FeedDataItem::class.java.newInstance() }
    private val viewModel: FeedPage by lazy { ViewModelProvider(this).get(FeedPage::class.java) }

    private fun loadItems() {
        // The label of the latest navigation event chooses the emoji reactions model. With no
        // event, null is passed to the lookup.
        val lastNavEvent = stateViewModel.navigationEvents.value
        val emojiReactionsModel = EmojiReactionsBinder.findEmojiReactions(lastNavEvent?.label)
        val items = FeedItemsFactory.buildGalleryItems(payload, emojiReactionsModel, this, object: GalleryImageItem.OnGalleryItemClickListener {
            override fun onItemClick(item: GalleryImage?) {
                // A null image falls back to position 0. The position is written onto the payload
                // itself, which is then sent with the navigation event.
                payload.position = item?.position ?: 0
                val type = NavigationFragmentType.NEWS_IMAGE_DETAILS
                val event = NavigationEvent(NavigationActivityType.NEWS_IMAGE_DETAILS, type, payload)
                navigateTo(event)
            }
        })
        // the spacing decoration starts at the first gallery image
        highlightDecoration?.setStartPosition(items.indexOfFirst { it is GalleryImageItem })
        adapter.setItems(items)
    }

    private fun setupRecycler() {
        val lm = GridLayoutManager(context, 2)
        lm.spanSizeLookup = object: GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // An image row takes one of the two spans, so images sit two per row; every other
                // row takes both spans and fills the width.
                return when(adapter.getItem(position)) {
                    is GalleryImageItem -> 1
                    else -> 2
                }
            }
        }
        lm.isItemPrefetchEnabled = false
        highlightDecoration = GridSpacingDecoration(itemSpacing, edgeSpacing)
        // The decoration is kept in highlightDecoration so that loadItems can later set where the
        // image rows begin.
        recycler.addItemDecoration(highlightDecoration!!)
        recycler.setLayoutManager(lm)
        recycler.adapter = adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        shareItem(payload)
        setHeaderVisible(false)
        // setupRecycler must run first so that the decoration exists and the adapter is attached
        // before items are set.
        setupRecycler()
        loadItems()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_news_image_gallery,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Called from the reactions row, because this fragment is passed as its listener. It forwards
     * the new reaction and any previous one.
     */
    override fun onReactionSelected(
        feedDataItem: FeedDataItem,
        reactionId: Int,
        hasOldReaction: Boolean,
        oldReactionId: Int
    ) {
        FeedReactionActions.reactToFeedItem(
            viewModel,
            feedDataItem,
            reactionId,
            hasOldReaction,
            oldReactionId
        )
    }

}
