/*
 * Binds a row of emoji reactions for one feed item. create inflates the emojis container layout,
 * and bindData wraps the holder's binding and the given FeedItemEmojiData in an anonymous
 * EmojiControllerInterface. It passes that controller, with the data's click listener, to
 * EmojiReactionsBinder.bindEmojiControls, which does the view work.
 */
package app.news.feed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.AbstractEmojiContainerBinding
import app.feed.emoji.EmojiControllerInterface
import app.feed.emoji.EmojiReactionsBinder
import app.recycler.AdapterItem
import app.recycler.BindingViewHolder
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.core.feed.data.EmojiReactionsModel
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.modules.news.feed.adapter.holders.EmojiContainerView

class EmojiContainerItem(emojiData: FeedItemEmojiData) : AdapterItem<FeedItemEmojiData>(emojiData) {
    override fun create(parent: ViewGroup?, inflater: LayoutInflater): BindingViewHolder<*, *> {
        val binding = DataBindingUtil.inflate<AbstractEmojiContainerBinding>(inflater,
                R.layout.rv_item_emojis_container, parent, false)
        return EmojiContainerViewHolder(binding)
    }

    inner class EmojiContainerViewHolder(binding: AbstractEmojiContainerBinding) :
            BindingViewHolder<AbstractEmojiContainerBinding, FeedItemEmojiData>(binding) {

        override fun bindData(data: FeedItemEmojiData?) {
            // Missing data falls back to empty reactions and an empty feed item
            val controller = object : EmojiControllerInterface {
                override val containerView: EmojiContainerView
                    get() = binding.llEmojisContanier

                override val reactionsModel: EmojiReactionsModel
                    get() = data?.emojiReactionsModel ?: EmojiReactionsModel()

                override val feedItem: FeedDataItem
                    get() = data?.feedDataItem ?: FeedDataItem()
            }
            // The listener is null when data is null or when the data carries none.
            EmojiReactionsBinder.bindEmojiControls(controller, data?.reactionClickListener)
        }
    }
}
