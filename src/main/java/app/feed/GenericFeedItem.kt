/*
 * A feed card row that shows a type, a title, optional text, a teaser image, state labels, a play
 * icon and emoji reactions. GenericFeedViewHolder computes the image width once and sets the row
 * click listener in init. After that, bindData turns FeedGenericData into text and visibility
 * states on every bind. Emoji controls go through EmojiReactionsBinder with an anonymous
 * EmojiControllerInterface that supplies the container, the model and the item, and passes the
 * same callback that handles row clicks.
 */
package app.feed

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.ext.dpToPx
import app.ext.hide
import app.ext.isNotNullOrEmpty
import app.ext.setPrecomputedText
import app.ext.show
import app.feed.emoji.EmojiControllerInterface
import app.feed.emoji.EmojiReactionsBinder
import app.feed.reactions.FeedItemActionListener
import app.feed.reactions.openItemAction
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.common.views.HDImageView
import rtl2.whitelabel.core.feed.data.EmojiReactionsModel
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.modules.news.feed.adapter.holders.EmojiContainerView

/**
 * callback may be null; it is passed unchanged both to the row click and to the emoji binder.
 */
class GenericFeedItem(data: FeedGenericData, val callback: FeedItemActionListener?) :
    RecyclerItem<GenericFeedItem.FeedGenericData>(data) {

    override fun getViewHolder(view: View): BaseViewHolder<FeedGenericData> {
        return GenericFeedViewHolder(view)
    }

    override fun getLayoutId() = R.layout.rv_item_feed_generic

    inner class GenericFeedViewHolder(view: View) : BaseViewHolder<FeedGenericData>(view) {

        private val imageWidth: Int

        init {
            val widthPixels = resources.displayMetrics.widthPixels
            // Screen width minus 10dp on each side, truncated to Int; for example, 1080px at a
            // density where dpToPx(10)=30 gives 1080-60=1020.
            imageWidth = (widthPixels - dpToPx(10) * 2).toInt()

            // Set once, this listener reads the holder's data at tap time, so it always opens the
            // most recently bound item; before the first bind, the item passed is null.
            itemView.setOnClickListener {
                callback?.openItemAction(data?.feedDataItem)
            }
        }

        private fun showEmojiReactions(emojiReactionsModel: EmojiReactionsModel, feedDataItem: FeedDataItem) {
            // The getters run on each access, so the container view is looked up again every time
            // the binder reads it.
            EmojiReactionsBinder.bindEmojiControls(object : EmojiControllerInterface {
                override val containerView: EmojiContainerView get() {
                    return itemView.findViewById(R.id.ll_emojis_contanier)
                }

                override val reactionsModel: EmojiReactionsModel get() {
                    return emojiReactionsModel
                }

                override val feedItem: FeedDataItem get() {
                    return feedDataItem
                }

            }, callback)
        }

        override fun bindData(data: FeedGenericData) {
            itemView.findViewById<AppCompatTextView>(R.id.tvType).setPrecomputedText(data.type)
            itemView.findViewById<AppCompatTextView>(R.id.tvTitle).setPrecomputedText(data.title)
            // The text view is shown only for non-null, non-empty text; otherwise it is hidden, so
            // stale text from a previous bind never stays visible.
            if (data.htmlText.isNotNullOrEmpty()) {
                itemView.findViewById<AppCompatTextView>(R.id.tvStartVotingText).apply {
                    setPrecomputedText(data.htmlText)
                    show()
                }
            } else {
                itemView.findViewById<AppCompatTextView>(R.id.tvStartVotingText).hide()
            }

            itemView.findViewById<HDImageView>(R.id.ivTeaserImage)
                .run {
                    // Requests the image at the computed width, with Target.SIZE_ORIGINAL for the
                    // height so only the width is constrained.
                    Glide.with(this).load(data.imageUrl).override(imageWidth, Target.SIZE_ORIGINAL).into(this)
                }

            // The expired label shows whenever isOpened is null or false; only true hides it.
            itemView.findViewById<TextView>(R.id.tvStartVotingExpired).visibility = if (data.isOpened != true) {
                itemView.findViewById<AppCompatTextView>(R.id.tvStartVotingExpired).setText(R.string.label_time_is_over)
                View.VISIBLE
            } else {
                View.GONE
            }

            // Emojis show only when reactionsList is exactly 1 and a model is present; otherwise the
            // container is hidden.
            if (data.feedDataItem.reactionsList != 1) {
                itemView.findViewById<EmojiContainerView>(R.id.ll_emojis_contanier).hide()
            } else {
                data.emojiReactionsModel?.let {
                    showEmojiReactions(it, data.feedDataItem)
                } ?: itemView.findViewById<EmojiContainerView>(R.id.ll_emojis_contanier).hide()
            }
            // A null showPlayIcon is treated as false.
            itemView.findViewById<AppCompatImageView>(R.id.ivPlayIcon).visibility =
                if (data.showPlayIcon == true) View.VISIBLE else View.GONE
            itemView.findViewById<AppCompatTextView>(R.id.tvAds).visibility =
                if (data.feedDataItem.showAdTag()) View.VISIBLE else View.GONE
            // The completed label shows only when the feed item reports a user response action.
            itemView.findViewById<AppCompatTextView>(R.id.tvStartVotingCompleted).visibility =
                if(data.feedDataItem.getUserResponseAction() != null) View.VISIBLE else View.GONE
        }

        /**
         * The base update runs first, and the row is then fully rebound only for FeedGenericData
         * payloads.
         */
        override fun update(payload: Any) {
            super.update(payload)
            if (payload is FeedGenericData) {
                bindData(payload)
            }
        }
    }

    /**
     * feedDataItem is the only non-null field; it drives the click target, the emoji condition,
     * the ad tag and the completed label.
     */
    data class FeedGenericData(
        val type: String?,
        val title: String?,
        val htmlText: CharSequence?,
        val imageUrl: String?,
        val isOpened: Boolean?,
        var emojiReactionsModel: EmojiReactionsModel?,
        var feedDataItem: FeedDataItem,
        var showPlayIcon: Boolean?
    )
}
