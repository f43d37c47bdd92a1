/*
 * Shows one feed article as a vertical list of items built from the FeedDataItem passed in its
 * arguments. setupRecycler builds the items, with emoji reactions chosen by the current navigation
 * event's label, fills the adapter, then attaches the adapter in a later post. The fragment is
 * passed to the item factory as the reaction listener, so reaction taps come back to
 * onReactionSelected and are forwarded together with the FeedPage view model.
 */
package news.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mirotra.FeedPage
import app.auth.BaseNavigationFragment
import app.auth.ResourceIds
import app.feed.emoji.EmojiReactionsBinder
import app.feed.news2.FeedItemsFactory
import app.recycler.ItemAdapter
import de.rtl2apps.loveisland.R
import feed.actions.FeedReactionActions
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.modules.news.feed.adapter.holders.EmojiContainerView

class NewsTextImageFragment : BaseNavigationFragment(), EmojiContainerView.OnReactionClickListener {

    companion object {

        /**
         * The payload is bundled into the arguments, where feedItem reads it back with getPayload.
         */
        fun newInstance(payload: FeedDataItem): NewsTextImageFragment {
            val fragment = NewsTextImageFragment()
            fragment.arguments = fragment.createPayloadBundle(payload)
            return fragment
        }
    }

    /**
     * Falls back to an empty FeedDataItem when no payload can be read, so the list is built from
     * an empty item instead of failing.
     */
    private val feedItem: FeedDataItem by lazy {
        this.getPayload(FeedDataItem::class.java) ?: FeedDataItem()
    }
    private var adapter = ItemAdapter()

    private val viewModel: FeedPage by lazy {
        ViewModelProvider(this).get(FeedPage::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_news_text_image, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        shareItem(feedItem)

        setHeaderVisible(false)

        setupRecycler()
    }

    private fun setupRecycler() {
        val layoutManager = LinearLayoutManager(context)
        val recycler = requireView().findViewById<RecyclerView>(ResourceIds.newsRecycler)
        recycler.layoutManager = layoutManager

        // The label is null when there is no navigation event yet; it is passed on unchanged to
        // findEmojiReactions.
        val generatedSourceName = stateViewModel.navigationEvents.value?.label
        val emojiReactions = EmojiReactionsBinder.findEmojiReactions(generatedSourceName)
        val items = FeedItemsFactory.buildArticleItems(feedItem, emojiReactions, this)
        adapter.setItems(items)

        // The items are already set on the adapter, so the adapter is attached with its complete
        // item list.
        recycler.post {
            attachAdapter()
        }
    }

    // Runs after a post; the view may already be gone by then.
    private fun attachAdapter() {
        val recycler = view?.findViewById<RecyclerView>(ResourceIds.newsRecycler)
        recycler?.apply {
            adapter = this@NewsTextImageFragment.adapter
        }
    }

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

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
