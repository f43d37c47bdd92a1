/*
 * Shows a podcast teaser in the news feed and wires up its interactions. On creation the holder
 * themes the header's secondary label and sets a click handler that hands the podcast to the audio
 * player subject, then opens the item through its action listener. Binding fills the header, the
 * emoji reactions and the podcast views; the podcast views go through PodcastItemBinder, whose
 * interface getters find them under podcastLayout. Updates either rebind a whole item or refresh
 * only the header for a new person.
 */
package app.feed3

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import app.ext.hide
import app.ext.show
import app.feed.emoji.EmojiControllerInterface
import app.feed.emoji.EmojiReactionsBinder
import app.feed.reactions.openItemAction
import app.feed2.FeedHeaderBinder
import theme.ButtonStyleDefaults
import app.theme2.ThemeElement
import de.rtl2apps.loveisland.R
import podcast.PodcastItemBinder
import podcast.PodcastViewInterface
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.feed.data.EmojiReactionsModel
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.innernewsitem.Person
import rtl2.whitelabel.modules.news.feed.adapter.holders.EmojiContainerView
import rtl2.whitelabel.view.component.ThemedTextView

class PodcastNewsItem(
    data: FeedItemData
) : RecyclerItem<FeedItemData>(data) {

    override fun getLayoutId(): Int = R.layout.rv_item_news_podcast

    override fun getViewHolder(view: View): BaseViewHolder<FeedItemData> {
        return PodcastViewHolder(view)
    }

    class PodcastViewHolder(view: View) : BaseFeedViewHolder(view) {

        override fun getPinnedView(): View? = containerView.findViewById(R.id.pin_layout)

        init {

            // Both lookups reach the label through the header view, and the safe calls skip
            // styling if either view is missing. The tint source is passed as a function reference
            // rather than as a fixed color.
            containerView
                .findViewById<View>(R.id.newsHeader)
                ?.findViewById<ThemedTextView>(R.id.tv_secondary_label)
                ?.setCustomBackgroundTintColor(
                    ButtonStyleDefaults()::getNewsTypeColor
                )

            // Registers the same label to follow theme changes on its background tint, the
            // property whose source was set just above.
            containerView
                .findViewById<View>(R.id.newsHeader)
                ?.findViewById<ThemedTextView>(R.id.tv_secondary_label)
                ?.setThemeChangeOptions(
                    ThemeElement.BACKGROUND_TINT_COLOR
                )
            // The handler reads the holder's data when tapped, not now, so it acts on whichever
            // item is bound at that moment.
            itemView.setOnClickListener { onPodcastClick(this) }
        }

        private fun onPodcastClick(holder: PodcastViewHolder) {
            // Nothing happens while no item is bound. A podcast is emitted before the item is
            // opened; without one, only the open action runs.
            holder.data?.feedDataItem?.let {
                // A podcast teaser also starts its podcast in the mini player.
                it.podcast?.let { podcast -> app.audioplayer.AudioPlayerDispatcher.podcastSubject.onNext(podcast) }
                holder.data?.actionListener?.let { actionListener ->
                    actionListener.openItemAction(it)
                }
            }
        }

        /**
         * A FeedItemData payload triggers a full rebind. A Person payload is stored on the item
         * and only the header is restyled. Any other payload is ignored here.
         */
        override fun update(payload: Any) {

            if (payload is FeedItemData) {
                bindData(payload)
            } else if (payload is Person) {
                data?.person = payload
                data?.feedDataItem?.let { feedDataItem ->
                    bindHeader(feedDataItem, payload)
                }
            }

        }

        private fun bindHeader(
            feedDataItem: FeedDataItem,
            person: Person?
        ) {

            FeedHeaderBinder.style(
                containerView.findViewById(R.id.newsHeader),
                feedDataItem,
                person
            )
        }

        /**
         * With a model, the emoji controls are bound and their container is shown; a null model
         * hides the container instead. The controller's getters read this holder's current data,
         * so they follow later binds.
         */
        private fun bindEmojis(reactionsModel: EmojiReactionsModel?) {
            reactionsModel?.let {
                EmojiReactionsBinder.bindEmojiControls(
                    object : EmojiControllerInterface {

                        override val reactionsModel: EmojiReactionsModel get() = reactionsModel
                        override val feedItem: FeedDataItem get() {

                            // Falls back to a new empty FeedDataItem when nothing is bound.
                            return data?.feedDataItem ?: FeedDataItem()
                        }

                        // Looked up again on each access through podcastLayout, the same path used
                        // to show or hide the container below.
                        override val containerView: EmojiContainerView get() {
                            return this@PodcastViewHolder.containerView
                                .findViewById<View>(R.id.podcastLayout)
                                .findViewById(R.id.ll_emojis_contanier)
                        }

                    }, data?.actionListener
                )

                containerView
                    .findViewById<View>(R.id.podcastLayout)
                    .findViewById<EmojiContainerView>(R.id.ll_emojis_contanier)
                    .show()
            } ?: kotlin.run {
                containerView
                    .findViewById<View>(R.id.podcastLayout)
                    .findViewById<EmojiContainerView>(R.id.ll_emojis_contanier)
                    .hide()
            }
        }

        override fun bindData(
            data: FeedItemData
        ) {
            // The base bind runs first. The header then uses the person stored on the item, which
            // update may have replaced.
            super.bindData(data)

            val feedDataItem = data.feedDataItem
            bindHeader(feedDataItem, data.person)
            bindEmojis(data.emojiReactionsModel)

            PodcastItemBinder
                .bind(feedDataItem, object : PodcastViewInterface {

                    override val imageUrl: String? get() = feedDataItem.image

                    override val titleView: AppCompatTextView? get() {
                        return containerView
                            .findViewById<View>(R.id.podcastLayout)
                            .findViewById(R.id.tv_title)
                    }

                    override val podcastTitleView: AppCompatTextView? get() {
                        return containerView
                            .findViewById<View>(R.id.podcastLayout)
                            .findViewById(R.id.tv_podcast_title)
                    }

                    // Reported as false regardless of the bound item.
                    override val isVisible: Boolean get() = false

                    override val imageView: ImageView? get() {
                        return containerView
                            .findViewById<View>(R.id.podcastLayout)
                            .findViewById(R.id.iv_main)
                    }

                    override val rootView: AppCompatTextView? get() {
                        return containerView
                            .findViewById<View>(R.id.podcastLayout)
                            .findViewById(R.id.layout_stat)
                    }
                })
        }
    }
}
