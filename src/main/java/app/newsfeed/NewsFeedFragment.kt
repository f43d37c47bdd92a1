/*
 * Article detail screen whose list items come from NewsItemBuilder and which draws no dividers.
 * newInstance stores the feed item in the arguments, and buildItems passes the fragment itself as
 * the reaction click listener.
 */
package app.newsfeed

import androidx.recyclerview.widget.RecyclerView
import app.navigation.NavigationEvent
import news.article.ArticleDetailFragment
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.feed.data.FeedDataItem

class NewsFeedFragment : ArticleDetailFragment() {

    companion object {
        fun newInstance(payload: FeedDataItem): NewsFeedFragment {
            return NewsFeedFragment().apply {
                arguments = createPayloadBundle(payload)
            }
        }
    }

    /**
     * Overrides divider setup with a no-op.
     */
    override fun addDivider(it: RecyclerView) = Unit

    override fun buildItems(
        moduleId: String?,
        navListener: ((NavigationEvent) -> Unit)?
    ): List<RecyclerItem<*>> {
        return NewsItemBuilder.buildItems(
            feedItem,
            moduleId,
            navListener,
            this
        )
    }
}
