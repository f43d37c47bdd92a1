/*
 * Shows a podcast entry in the feed as a recycler item. The holder hands title, image and
 * podcast-name binding to the shared PodcastItemBinder through an anonymous PodcastViewInterface,
 * and hands emoji reactions to EmojiReactionsBinder. The item's FeedItemActionListener gets both
 * the emoji controls and the open action when the card is tapped. The click handler reads the
 * holder's bound data at tap time, so a tap before any data is bound does nothing.
 */
package app.feed

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import app.ext.hide
import app.feed.emoji.EmojiControllerInterface
import app.feed.emoji.EmojiReactionsBinder
import app.feed.reactions.FeedItemActionListener
import app.feed.reactions.openItemAction
import de.rtl2apps.loveisland.R
import kotlinx.android.synthetic.main.rv_item_feed_podcast.*
import kotlinx.android.synthetic.main.rv_item_feed_podcast.view.*
import podcast.PodcastItemBinder
import podcast.PodcastViewInterface
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.feed.data.EmojiReactionsModel
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.tracking.TrackParamsProvider
import rtl2.whitelabel.modules.news.feed.adapter.holders.EmojiContainerView

class PodcastFeedItem(
	item: PodcastItemData,
	val commonRVItemsInterface: FeedItemActionListener?
) :
	RecyclerItem<PodcastItemData>(item) {
	override fun getLayoutId(): Int {
		return R.layout.rv_item_feed_podcast
	}

	override fun getViewHolder(view: View): BaseViewHolder<PodcastItemData> {
		return PodcastViewHolder(view)
	}


	inner class PodcastViewHolder(view: View) : BaseViewHolder<PodcastItemData>(view) {
		init {
			// The listener is attached once per holder. handleItemClick belongs to the outer item,
			// so the listener used is the one from the item that created this holder.
			itemView.setOnClickListener { handleItemClick(this, this@PodcastFeedItem, it) }
		}

		/**
		 * Wraps this holder's emoji container and the given model in a controller view, so
		 * EmojiReactionsBinder can wire the emoji controls and report through the item's listener.
		 */
		private fun sendEmojiReactions(
			emojiReactionsModel: EmojiReactionsModel,
			feedDataItem: FeedDataItem
		) {
			EmojiReactionsBinder.bindEmojiControls(
				object : EmojiControllerInterface {
					override val containerView: EmojiContainerView
						get() = this@PodcastViewHolder.ll_emojis_contanier
					override val reactionsModel: EmojiReactionsModel
						get() = emojiReactionsModel
					override val feedItem: FeedDataItem
						get() = feedDataItem

				},
				commonRVItemsInterface
			)
		}

		override fun bindData(data: PodcastItemData) {
			// isVisible always reports true for this card, and every view handed to the binder
			// comes from the included podcastBinderLayout.
			PodcastItemBinder.instance.bind(data.feedDataItem, object : PodcastViewInterface {
				override val titleView: AppCompatTextView?
					get() = podcastBinderLayout.podcast_item_title

				override val rootView: AppCompatTextView?
					get() = podcastBinderLayout.podcast_item_root

				override val isVisible: Boolean
					get() = true
				override val imageView: ImageView?
					get() = podcastBinderLayout.podcast_item_image

				override val imageUrl: String?
					get() = data.feedDataItem.image

				override val podcastTitleView: AppCompatTextView?
					get() = podcastBinderLayout.podcast_item_podcast_name

			})

			// emoji reactions are only bound when reactionsList is 1, otherwise the container is hidden
			when {
				data.feedDataItem.reactionsList == 1 -> {
					val emojiReactionsModel = data.emojiReactionsModel
					// If reactionsList is 1 but there is no emojiReactionsModel, the elvis branch
					// hides the container as well.
					emojiReactionsModel?.let {
						sendEmojiReactions(it, data.feedDataItem)
					} ?: ll_emojis_contanier.hide()
				}
				else -> ll_emojis_contanier.hide()
			}
		}

		/**
		 * The bound FeedDataItem is the tracking provider, so this returns null while no data is
		 * bound.
		 */
		override fun getTrackingParams(): TrackParamsProvider? {
			return data?.feedDataItem
		}
	}

	private fun handleItemClick(
		holder: PodcastFeedItem.PodcastViewHolder,
		feedItem: PodcastFeedItem,
		view: View
	) {
		// Uses whatever data is bound at tap time. The podcast is pushed to podcastSubject before
		// the open action runs, and only when the item has one.
		val data = holder.data?.feedDataItem
		data?.let {
			// A podcast teaser also starts its podcast in the mini player.
			data.podcast?.let { podcast -> app.audioplayer.AudioPlayerDispatcher.podcastSubject.onNext(podcast) }
			feedItem.commonRVItemsInterface?.openItemAction(data)
		}
	}

}
