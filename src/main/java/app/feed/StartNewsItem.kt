/*
 * Shows a start-page news teaser built from NewsData: title, optional text, image, publish date,
 * emoji reactions and a type label. Each bind fills these views from the NewsData and the
 * FeedDataItem it carries. An update payload that is a NewsData repeats the whole bind. A tap
 * passes the bound feed item to the interaction listener's openItemAction. Tracking parameters
 * come from that same feed item.
 */
package app.feed

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import app.auth.ResourceIds
import app.ext.hide
import app.ext.isNotNullOrEmpty
import app.ext.show
import app.feed.emoji.EmojiControllerInterface
import app.feed.emoji.EmojiReactionsBinder
import app.feed.reactions.FeedItemActionListener
import app.feed.reactions.openItemAction
import app.feed.type.FeedTypeLabels
import com.bumptech.glide.Glide
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.common.views.HDImageView
import rtl2.whitelabel.core.feed.data.EmojiReactionsModel
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.tracking.TrackParamsProvider
import rtl2.whitelabel.modules.news.feed.adapter.holders.EmojiContainerView

class StartNewsItem(
    data: NewsData,
    /** Interaction with this item will be reported through this listener */
    val interactionListener: FeedItemActionListener?
) : RecyclerItem<StartNewsItem.NewsData>(data) {

    override fun getLayoutId(): Int = R.layout.rv_item_start_news

    override fun getViewHolder(view: View): BaseViewHolder<NewsData> = StartNewsViewHolder(view)

    inner class StartNewsViewHolder(
        view: View
    ) : BaseViewHolder<NewsData>(view) {

        init {
            // The click handler reaches the listener through the outer StartNewsItem, so taps go
            // to the listener given when the item was created.
            itemView.setOnClickListener { v -> handleClick(this@StartNewsItem, this, v) }
        }

        override fun bindData(data: NewsData) {
            data.title.let {
                if (it != null) {
                    itemView.findViewById<AppCompatTextView>(ResourceIds.tvStartNewsTitle)
                        .setText(it)
                }

            }

            with(itemView.findViewById<AppCompatTextView>(ResourceIds.tvStartNewsText)) {
                // The text view is hidden when the text is null or empty; for example, "" hides
                // it.
                isVisible = data.text.isNotNullOrEmpty()
                data.text?.let { text = it }
            }

            data.imageUrl?.let {
                val imageView = itemView.findViewById<HDImageView>(ResourceIds.ivStartNewsImage)
                // Glide ties the load to the image view, so a null imageUrl starts no request at
                // all.
                Glide.with(imageView)
                    .load(it)
                    .into(imageView)
            }

            // A null formatted date clears the date view.
            itemView.findViewById<AppCompatTextView>(ResourceIds.tvStartNewsDate).text = data.feedDataItem.publishDateFormatted

            // The reactions are bound only when reactionsList equals 1; 0, null or any other value
            // hides the emoji container.
            if (data.feedDataItem.reactionsList != 1) {
                itemView.findViewById<EmojiContainerView>(ResourceIds.emojisContainer).hide()
            } else {
                // The controller's getters look up the container and read the data on every access
                // instead of holding copies. A missing reactions model is replaced by a new empty
                // EmojiReactionsModel.
                EmojiReactionsBinder.bindEmojiControls(
                    object : EmojiControllerInterface {
                        override val containerView: EmojiContainerView get() {
                            return itemView.findViewById(ResourceIds.emojisContainer)
                        }

                        override val reactionsModel: EmojiReactionsModel get() {
                            return data.emojiReactionsModel ?: EmojiReactionsModel()
                        }

                        override val feedItem: FeedDataItem get() {
                            return data.feedDataItem
                        }
                    },
                    interactionListener
                )
            }

            // A result of 0 means FeedTypeLabels has no label for this slug; a null slug is passed
            // through as it is, and a result of 0 hides the type view.
            if (FeedTypeLabels.getLabelRes(data.feedDataItem.type?.slug) != 0) {
                itemView.findViewById<AppCompatTextView>(ResourceIds.tvStartVotingType).show()
                (itemView.findViewById(ResourceIds.tvStartVotingType) as TextView).setText(
                    FeedTypeLabels.getLabelRes(
                        data.feedDataItem.type?.slug
                    )
                )
            } else {
                itemView.findViewById<AppCompatTextView>(ResourceIds.tvStartVotingType).hide()
            }
        }

        // Only a NewsData payload causes a full rebind; any other payload is handled by the base
        // class alone.
        override fun update(payload: Any) {
            super.update(payload)
            if (payload is NewsData) {
                bindData(payload)
            }
        }

        private fun handleClick(outer: StartNewsItem, holder: StartNewsViewHolder, view: View) {
            // Before any data is bound, holder.data is null, so null is passed to openItemAction.
            outer.interactionListener?.openItemAction(holder.data?.feedDataItem)
        }

        override fun getTrackingParams(): TrackParamsProvider? {
            return data?.feedDataItem
        }
    }

    /**
     * Being a data class, two NewsData values are equal only when all five fields are equal.
     */
    data class NewsData(
        val title: String?,
        val text: CharSequence?,
        val imageUrl: String?,
        val feedDataItem: FeedDataItem,
        val emojiReactionsModel: EmojiReactionsModel?,
    )
}
