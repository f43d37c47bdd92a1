/*
 * Renders the top of an article: image, title, emoji reactions and an advertising label, all from
 * one FeedDataItem. ArticleHeaderData wraps that item with the reactions model and the click
 * listener. On bind, the holder loads the image with Glide using a cross-fade and sets the title.
 * It then either hides the emoji container or hands it to EmojiReactionsBinder through an
 * anonymous EmojiControllerInterface. The advertising label is visible only when the item's
 * advertising field is 1.
 */
package app.galsalix

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import app.auth.ResourceIds
import app.ext.hide
import app.feed.emoji.EmojiControllerInterface
import app.feed.emoji.EmojiReactionsBinder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.feed.data.EmojiReactionsModel
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.modules.news.feed.adapter.holders.EmojiContainerView

class ArticleHeaderItem(
    feedItem: FeedDataItem,
    emojiReactionsModel: EmojiReactionsModel?,
    reactionClickListener: EmojiContainerView.OnReactionClickListener?
) : RecyclerItem<ArticleHeaderItem.ArticleHeaderData>(
    ArticleHeaderData(feedItem, emojiReactionsModel, (reactionClickListener))
) {

    override fun getLayoutId(): Int = R.layout.rv_item_article_header


    override fun getViewHolder(view: View): BaseViewHolder<ArticleHeaderData> {
        return ArticleHeaderHolder(view)
    }

    inner class ArticleHeaderHolder(view: View) : BaseViewHolder<ArticleHeaderData>(view) {

        override fun bindData(data: ArticleHeaderData) {

            // Nothing is loaded when image is null.
            data.feedItem.image?.let { image ->
                itemView.findViewById<ImageView>(ResourceIds.articleHeaderImage).let {
                    Glide.with(it)
                        .load(image)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(it)
                }
            }

            data.feedItem.title?.run {
                itemView.findViewById<AppCompatTextView>(ResourceIds.articleHeaderTitle).text = this
            }

            // Any reactionsDetails value other than 1 hides the reactions. With 1 and a null
            // model, the container is neither hidden nor bound.
            if (data.feedItem.reactionsDetails != 1) {
                itemView.findViewById<EmojiContainerView>(ResourceIds.emojisContainer).hide()
            } else {
                data.emojiReactionsModel?.let {
                    EmojiReactionsBinder.bindEmojiControls(object :
                        EmojiControllerInterface {
                        override val containerView: EmojiContainerView
                            get() = itemView.findViewById(ResourceIds.emojisContainer)
                        override val reactionsModel: EmojiReactionsModel
                            get() = it
                        override val feedItem: FeedDataItem
                            get() = data.feedItem

                    }, data.reactionClickListener)
                }
            }


            itemView.findViewById<AppCompatTextView>(ResourceIds.advertisingLabel).apply {
                // INVISIBLE rather than GONE keeps the label's space in the layout.
                visibility = if (data.feedItem.advertising == 1) View.VISIBLE else View.INVISIBLE
            }

        }
    }

    /**
     * Bundles the constructor arguments so a single object serves as the item's data.
     */
    data class ArticleHeaderData(
        val feedItem: FeedDataItem,
        val emojiReactionsModel: EmojiReactionsModel?,
        val reactionClickListener: EmojiContainerView.OnReactionClickListener?
    )
}
