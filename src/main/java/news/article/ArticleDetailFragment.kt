/*
 * Shows one feed article as a vertical list. The FeedDataItem comes from the arguments that
 * newInstance sets, and FeedItemBuilder turns it into items once the view exists. Clicks inside
 * those items return through navListener. Emoji picks in the header return through
 * onReactionSelected. Subclasses can change the spacing and the item list by overriding addDivider
 * and buildItems.
 */
package news.article

import android.graphics.Rect
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.epg.AdFragment
import app.ext.dpToPx
import app.navigation.NavigationActivityType
import app.navigation.NavigationEvent
import de.rtl2apps.loveisland.R
import feed.actions.FeedReactionActions
import kotlinx.android.synthetic.main.fragment_feed_article_details.*
import rtl2.whitelabel.common.recyclerv2.RecyclerAdapter
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.config.ads.AdsConfig
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.modules.news.feed.adapter.holders.EmojiContainerView

open class ArticleDetailFragment : AdFragment(), EmojiContainerView.OnReactionClickListener {

    companion object {
        /**
         * Stores the payload in the arguments, from which feedItem and onViewCreated read it back
         * through getPayload.
         */
        fun newInstance(payload: FeedDataItem): ArticleDetailFragment {
            val fragment = ArticleDetailFragment()
            fragment.arguments = fragment.createPayloadBundle(payload)
            return fragment
        }
    }

    private val adapter: RecyclerAdapter = RecyclerAdapter()

    /**
     * Scoped to this fragment, so it is created on first use and then reused by the fragment.
     */
    protected val viewModel2: ArticleDetailViewModel by lazy {
        ViewModelProvider(this).get(ArticleDetailViewModel::class.java)
    }

    /**
     * Falls back to an empty FeedDataItem when the arguments hold no payload, so the builder and
     * the divider never get null.
     */
    protected val feedItem: FeedDataItem by lazy {
        getPayload(FeedDataItem::class.java) ?: FeedDataItem()
    }

    override fun getTrackingKey(): String? = AdsConfig("news-detail").adZone

    override fun shouldTrackAd(): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        shareItem(getPayload(FeedDataItem::class.java))
        setHeaderVisible(false)
        setupRecycler()
    }

    /**
     * Handed to the built items, so video and button clicks end here before navigateTo.
     */
    private val navListener: (event: NavigationEvent) -> Unit = {
        // do not set a label for video navigation
        if(it.navigationActivityType == NavigationActivityType.MEDIA_PLAYER){
            it.label = null
        }
        navigateTo(it)
    }

    override fun onReactionSelected(
        feedDataItem: FeedDataItem,
        reactionId: Int,
        hasOldReaction: Boolean,
        oldReactionId: Int
    ) {
        // Delegates to FeedReactionActions with this fragment's view model, passing both the new
        // reaction and the one it replaces.
        FeedReactionActions.reactToFeedItem(viewModel2, feedDataItem, reactionId, hasOldReaction, oldReactionId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_feed_article_details, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupRecycler() {
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // The qualified name is needed because inside apply the bare name would mean the
            // RecyclerView's own adapter property.
            adapter = this@ArticleDetailFragment.adapter
            addDivider(recyclerView = this)
        }
        // fill the list once the recycler view is laid out
        recyclerView.post {
            // The module id used for the reactions is the label of the current navigation event,
            // and it is null when there is no event yet.
            adapter.setItems(buildItems(stateViewModel.navigationEvents.value?.label, navListener))
        }
    }

    protected open fun addDivider(recyclerView: RecyclerView) {
        val dividerItemDecoration = object : DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL) {
            // The child at adapter position 1 gets no spacing, and every other child gets the
            // standard divider offset.
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                if (feedItem.reactionsDetails == 1 && position == 1 || position == 1)
                    outRect.setEmpty()
                else
                    super.getItemOffsets(outRect, view, parent, state)
            }
        }
        val drawable = ShapeDrawable(RectShape())
        // A fully transparent 15 dp shape, so the decoration adds 15 dp of empty space per row
        // without drawing a visible line.
        drawable.intrinsicHeight = 15.dpToPx().toInt()
        drawable.alpha = 0
        dividerItemDecoration.setDrawable(drawable)

        recyclerView.addItemDecoration(dividerItemDecoration)
    }

    protected open fun buildItems(moduleId: String?, navListener: ((NavigationEvent) -> Unit)?): List<RecyclerItem<*>> {
        // This fragment is passed as the reaction listener, so emoji picks in the header reach
        // onReactionSelected.
        return FeedItemBuilder.buildItems(feedItem, moduleId, navListener, this)
    }

}
