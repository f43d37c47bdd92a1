/*
 * Shows or hides an item's emoji reaction bar based on its reactions configuration. It restores
 * any reaction already recorded for the item and attaches the click listener. It can also look up
 * which reactions configuration applies to a module.
 */
package app.feed.emoji

import app.ext.hide
import app.ext.show
import app.newsfeed3.ReactionManager
import rtl2.whitelabel.core.config.ConfigModel
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.core.feed.data.EmojiReactionsModel
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.modules.news.feed.adapter.holders.EmojiContainerView

object EmojiReactionsBinder {

	fun bindEmojiControls(emojiControllerInterface: EmojiControllerInterface,
						  reactionsListener: EmojiContainerView.OnReactionClickListener?) {
		val item: FeedDataItem = emojiControllerInterface.feedItem
		val reactions = emojiControllerInterface.reactionsModel
		val container: EmojiContainerView = emojiControllerInterface.containerView
		if (reactions.isEnabled) {
			container.show()
			container.bind(reactions, item)
			// With a null id the container is still bound and shown, but no previous reaction is
			// restored and text colors are not reset.
			item.id?.let { id ->
				val reactionId: Int = id.toInt()
				if (ReactionManager.INSTANCE.hasReaction(reactionId)) {
					container.selectReaction(ReactionManager.INSTANCE.getReaction(reactionId), false)
				} else {
					container.resetTextColors()
				}
			}
			// Assigned even when null, which replaces any listener left from an earlier bind.
			container.reactionClickListener = reactionsListener
		} else {
			container.hide()
		}
	}

	/**
	 * Takes the module's own emojiReactions when present, otherwise those of the first module that
	 * has any. It returns null when configs is null or no module defines reactions.
	 */
	fun findEmojiReactions(moduleId: String?,
						   configs: ConfigModel? = ConfigsRepository.config.value):
			EmojiReactionsModel? {
		//try get reactions from module
		val reactionsModules = configs?.getModuleById(moduleId)?.emojiReactions
		if (reactionsModules != null) return reactionsModules
		//fall back to the first module that has reactions
		return configs?.modules?.firstOrNull { it.emojiReactions != null }?.emojiReactions
	}
}
