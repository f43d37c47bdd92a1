/*
 * Builds the ordered row lists for a news article, a news gallery, a quiz question and a quiz
 * result, each from a FeedDataItem. Each public build method starts a fresh list and appends rows
 * by calling the private helpers in a fixed order. The helpers only append to the list they are
 * given, so the order of calls sets the on-screen order. The article and gallery lists share the
 * same top row, optional reactions, text section and footer, and the gallery adds image rows
 * before the footer. The quiz lists use RecyclerItem rather than AdapterItem.
 */
package app.feed.news2

import mellario.MellaRioItem
import app.news.feed.ArticleTextItem
import app.news.feed.EmojiContainerItem
import app.news.feed.FeedItemEmojiData
import app.news.feed.GalleryImageItem
import app.news.feed.NewsDetailsBottomItem
import app.news.feed.NewsDetailsTopItem
import app.news.feed.NewsGalleryButtonItem
import app.recycler.AdapterItem
import app.recycler.SpaceItem
import quiz.QuizItem
import quiz.QuizResultItem
import quiz.QuizTextItem
import rtl2.whitelabel.common.recyclerv2.ColorSpaceRvItem
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.feed.data.EmojiReactionsModel
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.innernewsitem.GalleryImage
import rtl2.whitelabel.core.feed.data.innernewsitem.QuizData
import rtl2.whitelabel.modules.news.feed.adapter.holders.EmojiContainerView
import java.util.Locale

object FeedItemsFactory {

    /**
     * Appends a 15 spacer and then the header row. Only when the item has text does it add the
     * text row and a second 15 spacer, so with null text the section ends right after the header.
     */
    private fun addTextSection(
        items: ArrayList<AdapterItem<*>>,
        feedDataItem: FeedDataItem
    ) {
        items.add(SpaceItem(15))
        addHeader(items, feedDataItem)
        feedDataItem.text?.also {
            items.add(createTextItem(it))
            items.add(SpaceItem(15))
        }
    }

    private fun addHeader(
        items: ArrayList<AdapterItem<*>>,
        feedDataItem: FeedDataItem
    ) {
        items.add(ArticleTextItem(feedDataItem))
    }

    /**
     * Reactions appear only when reactionsDetails is exactly 1. Any other value adds nothing, not
     * even the spacer. The model and listener may be null and are passed through unchanged.
     */
    private fun addReactions(
        items: ArrayList<AdapterItem<*>>,
        feedDataItem: FeedDataItem,
        emojiReactionsModel: EmojiReactionsModel?,
        reactionClickListener: EmojiContainerView.OnReactionClickListener?
    ) {
        if (feedDataItem.reactionsDetails == 1) {
            items.add(SpaceItem(15))
            items.add(createReactionsItem(feedDataItem, emojiReactionsModel, reactionClickListener))
        }
    }

    private fun createTextItem(text: String): NewsDetailsBottomItem {
        return NewsDetailsBottomItem(text)
    }

    private fun createFooterItem(feedDataItem: FeedDataItem): NewsGalleryButtonItem {
        return NewsGalleryButtonItem(feedDataItem)
    }

    private fun createReactionsItem(
        feedDataItem: FeedDataItem,
        emojiReactionsModel: EmojiReactionsModel?,
        reactionClickListener: EmojiContainerView.OnReactionClickListener?
    ): AdapterItem<*> {
        return EmojiContainerItem(FeedItemEmojiData(feedDataItem, emojiReactionsModel, reactionClickListener))
    }

    /**
     * Public so callers can build the top row on its own. The second field of NewsDetailsTopData
     * is always null here, and both flags are forwarded as given.
     */
    @JvmStatic
    fun createHeaderItem(
        item: FeedDataItem,
        showHeader: Boolean,
        showImage: Boolean
    ): NewsDetailsTopItem {
        return NewsDetailsTopItem(NewsDetailsTopItem.NewsDetailsTopData(
            item,
            null
        ),
            showHeader,
            showImage
        )
    }

    private fun createGalleryImageItem(
        image: GalleryImage,
        onItemClickListener: GalleryImageItem.OnGalleryItemClickListener
    ): GalleryImageItem {
        return GalleryImageItem(image, onItemClickListener)
    }

    @JvmStatic
    fun buildGalleryItems(
        feedDataItem: FeedDataItem,
        emojiReactionsModel: EmojiReactionsModel?,
        reactionClickListener: EmojiContainerView.OnReactionClickListener?,
        onItemClickListener: GalleryImageItem.OnGalleryItemClickListener
    ): List<AdapterItem<*>> {
        // Example: with reactionsDetails 1, text present and three images, the list is top row,
        // spacer, reactions, spacer, article header, text, spacer, then images at indexes 7 to 9,
        // then the footer.
        val items = ArrayList<AdapterItem<*>>()
        items.add(createHeaderItem(feedDataItem, false, true))
        addReactions(items, feedDataItem, emojiReactionsModel, reactionClickListener)
        addTextSection(items, feedDataItem)
        val images = feedDataItem.galleryImages

        // Each image is stamped with its index in galleryImages before it is wrapped, so a click
        // can report which image it was. A null image list adds no image rows.
        images?.forEachIndexed { i, image ->
            image.position = i
            items.add(createGalleryImageItem(image, onItemClickListener))
        }

        items.add(createFooterItem(feedDataItem))

        // The footer always follows the images, and a closing 16 spacer is added only when
        // buttonUrl is null.
        if (feedDataItem.buttonUrl == null) {
            items.add(SpaceItem(16))
        }

        return items
    }

    /**
     * Same sequence as the gallery list, but without image rows or the closing spacer.
     */
    @JvmStatic
    fun buildArticleItems(
            feedDataItem: FeedDataItem,
            emojiReactionsModel: EmojiReactionsModel?,
            reactionClickListener: EmojiContainerView.OnReactionClickListener?
    ): List<AdapterItem<*>> {
        val items = ArrayList<AdapterItem<*>>()
        items.add(createHeaderItem(feedDataItem, false, true))
        addReactions(items, feedDataItem, emojiReactionsModel, reactionClickListener)
        addTextSection(items, feedDataItem)
        items.add(createFooterItem(feedDataItem))
        return items
    }

    @JvmStatic
    fun buildQuizItems(
        feedDataItem: FeedDataItem,
        data: QuizData,
        itemClickListener: QuizTextItem.OnItemClickListener
    ): List<RecyclerItem<*>> {
        // Adds a MellaRioItem row and a 20 spacer, then one QuizTextItem per option in the order
        // of data.options. Each option starts in AnswerState.NONE and carries its option id.
        val items = ArrayList<RecyclerItem<*>>()
        items.add(MellaRioItem(feedDataItem))
        items.add(ColorSpaceRvItem(20))
        data.options.forEach {
            items.add(QuizTextItem(QuizItem(it.text, QuizItem.AnswerState.NONE, it.id), itemClickListener))
        }
        return items
    }

    @JvmStatic
    fun buildQuizResultItems(
        feedDataItem: FeedDataItem,
        headline: String?,
        text: String?,
        correctAnswers: Int,
        questions: Int
    ): List<RecyclerItem<*>> {
        val items = ArrayList<RecyclerItem<*>>()
        items.add(MellaRioItem(feedDataItem))
        // Locale.ENGLISH fixes the digit format whatever the device locale; 7 correct out of 10
        // gives "7/10".
        val resultText = String.format(Locale.ENGLISH, "%d/%d", correctAnswers, questions)
        val resultData = QuizResultItem.ResultData(headline, text, resultText)
        items.add(QuizResultItem(resultData))
        return items
    }
}
