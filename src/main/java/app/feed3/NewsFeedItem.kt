/*
 * Builds the standard news-feed row and its view holder, which binds a FeedItemData into the
 * header, title, image, counter, emoji bar and play icon. Before each bind the holder hides every
 * interactive-result view, and it shows the emoji bar only when a reactions model exists. The init
 * block wires the row click and theme tinting once per holder. update() either rebinds everything
 * for a new FeedItemData or, for a Person payload, stores it and restyles only the header. The
 * counter, timer and pinned views are handed to BaseFeedViewHolder through its getter overrides.
 */
package app.feed3

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.ext.hide
import app.ext.setSize as setSizeKeepingCurrent
import app.ext.show
import app.feed.emoji.EmojiControllerInterface
import app.feed.emoji.EmojiReactionsBinder
import app.feed.reactions.openItemAction
import app.feed2.FeedHeaderBinder
import app.theme2.ThemeElement
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.feed.data.EmojiReactionsModel
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.FeedType
import rtl2.whitelabel.core.feed.data.innernewsitem.Person
import rtl2.whitelabel.modules.news.feed.adapter.holders.EmojiContainerView
import rtl2.whitelabel.modules.news.feed.components.SwiperResultLayout
import rtl2.whitelabel.modules.news.swingometer.SwingOMeterLayout
import rtl2.whitelabel.utils.ViewUtils
import rtl2.whitelabel.view.component.ThemedImageView
import rtl2.whitelabel.view.component.ThemedTextView
import theme.ButtonStyleDefaults

open class NewsFeedItem(private val feedDataItem: FeedItemData) : RecyclerItem<FeedItemData>(feedDataItem) {

    override fun getLayoutId() = R.layout.rv_item_news_feed

    /**
     * Passes this item's data into the holder, so the placeholder sizing in init uses the data of
     * whichever item created the holder.
     */
    override fun getViewHolder(view: View): BaseViewHolder<FeedItemData> = NewsFeedViewHolder(view, feedDataItem)

    open class NewsFeedViewHolder(view: View, feedDataItem: FeedItemData) : BaseFeedViewHolder(view) {

        // Runs once per holder, not on every bind, so a recycled holder keeps the placeholder
        // height from the item that created it.
        init {
            itemView.setOnClickListener {
                // The listener reads holder.data when the click happens, so it always acts on the
                // item bound at that moment.
                onItemClick(this, it)
            }
            // Only the height of the placeholder is set, the width keeps its default
            feedDataItem.itemHeight?.let {
                view.findViewById<View>(R.id.resultPlaceholder)?.apply {
                    setSizeKeepingCurrent(height = it.toInt())
                }
            }

            view.findViewById<ThemedImageView>(R.id.ivPlay)?.setThemeChangeOptions(ThemeElement.BACKGROUND_TINT_COLOR)
            // The tint colour comes from a function reference to getNewsTypeColor on a new
            // ButtonStyleDefaults, handed to the view to call itself.
            view.findViewById<View>(R.id.newsHeader)?.findViewById<ThemedTextView>(R.id.tvNewsType)?.setCustomBackgroundTintColor(ButtonStyleDefaults()::getNewsTypeColor)
            view.findViewById<View>(R.id.newsHeader)?.findViewById<ThemedTextView>(R.id.tvNewsType)?.setThemeChangeOptions(ThemeElement.BACKGROUND_TINT_COLOR)
        }

        private fun onItemClick(holder: NewsFeedViewHolder, view: View) {
            // Nothing happens if no data is bound, it has no feedDataItem, or actionListener is
            // null.
            holder.data?.feedDataItem?.let {
                holder.data?.actionListener?.openItemAction(it)
            }
        }

        // Hides the answer text, result text, swiper layout and swing-o-meter on every bind so a
        // recycled row shows no result left over from an earlier item.
        private fun hideResultViews() {
            ViewUtils.setVisible(false,
                itemView.findViewById<View>(R.id.newsHeader).findViewById<AppCompatTextView>(R.id.tvAnswer),
                itemView.findViewById<AppCompatTextView>(R.id.tvResult),
                itemView.findViewById<SwiperResultLayout>(R.id.swiperResultLayout),
                itemView.findViewById<SwingOMeterLayout>(R.id.swingMeterLayout)
            )
        }

        private fun bindEmojis(emojiReactionsModel: EmojiReactionsModel?) {

            if (emojiReactionsModel != null) {
                // containerView is looked up again on each access, and feedItem falls back to an
                // empty FeedDataItem() when no data is bound.
                val emojiControls = object : EmojiControllerInterface {
                    override val containerView: EmojiContainerView
                            get() = itemView.findViewById(R.id.llEmojisContanier)

                    override val reactionsModel: EmojiReactionsModel get() = emojiReactionsModel

                    override val feedItem: FeedDataItem get() = data?.feedDataItem ?: FeedDataItem()
                }

                EmojiReactionsBinder.bindEmojiControls(emojiControls, this.data?.actionListener)
                itemView.findViewById<EmojiContainerView>(R.id.llEmojisContanier).show()
            } else {
                // A null model hides the emoji container, so a recycled row does not show another
                // item's reactions.
                itemView.findViewById<EmojiContainerView>(R.id.llEmojisContanier).hide()
            }
        }

        override fun bindData(data: FeedItemData) {
            // super.bindData runs first so that data is set before the steps below and the emoji
            // controller read it.
            super.bindData(data)

            hideResultViews()
            bindEmojis(data.emojiReactionsModel)
            FeedHeaderBinder.style(itemView.findViewById(R.id.newsHeader), data.feedDataItem, data.person)
            FeedHeaderBinder.bindItem(data.feedDataItem, itemView.findViewById<AppCompatTextView>(R.id.tvTitle), itemView.findViewById<ImageView>(R.id.ivImage), itemView.findViewById<AppCompatTextView>(R.id.tvCounter))

            // A VIDEO item shows the play icon and any other type sets it to GONE, which also
            // removes its space from the layout.
            val iconVisibility = if (data.feedDataItem.feedType == FeedType.VIDEO) View.VISIBLE else View.GONE
            ViewUtils.setVisibility(iconVisibility, itemView.findViewById<ThemedImageView>(R.id.ivPlay))
        }

        override fun update(payload: Any) {
            super.update(payload)
            if (payload is FeedItemData) {
                // A full FeedItemData payload goes through bindData, resetting result views and
                // rebinding all parts.
                bindData(payload)
            } else if (payload is Person) {
                // The person is stored on the bound data so a later full bind styles the header
                // with it, and nothing is stored when no data is bound.
                data?.person = payload
                data?.feedDataItem?.let {
                    val headerView = itemView.findViewById<View>(R.id.newsHeader)
                    FeedHeaderBinder.style(headerView, it, payload)
                }
            }
        }

        // These overrides look their view up by id on every call.
        override fun getCounterView(): TextView? = itemView.findViewById<AppCompatTextView>(R.id.tvCounter)

        override fun getTimerView(): AppCompatTextView? = itemView.findViewById<AppCompatTextView>(R.id.tvTime)

        override fun getPinnedView(): View = itemView.findViewById(R.id.pinLayout)
    }
}
