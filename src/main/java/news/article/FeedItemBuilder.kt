/*
 * Turns one FeedDataItem into the ordered recycler items of an article page. The order is header
 * with reactions, publish date, first text, a video or else a gallery, second text, the gallery if
 * not yet placed, third text, and a link button. Each helper appends to one shared list and skips
 * its part when the data is missing. Video and button items forward their navigation events to the
 * caller's listener.
 */
package news.article

import androidx.annotation.LayoutRes
import app.galsalix.ArticleButtonItem
import app.galsalix.ArticleDateItem
import app.galsalix.ArticleGalleryItem
import app.galsalix.ArticleHeaderItem
import app.galsalix.ArticleItemData
import app.galsalix.ArticleTextItem
import app.galsalix.ArticleVideoItem
import app.feed.emoji.EmojiReactionsBinder
import app.navigation.NavigationEvent
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.innernewsitem.GalleryImage
import rtl2.whitelabel.core.feed.data.innernewsitem.Video
import rtl2.whitelabel.modules.news.feed.adapter.holders.EmojiContainerView

object FeedItemBuilder {

    fun buildItems(
            feedItem: FeedDataItem? = null,
            moduleId: String? = null,
            navListener: ((NavigationEvent) -> Unit)? = null,
            reactionClickListener: EmojiContainerView.OnReactionClickListener? = null
    ): List<RecyclerItem<*>> {

        val items = ArrayList<RecyclerItem<*>>()

        // With a null feedItem nothing is added and the list comes back empty.
        feedItem?.let {
            addReactions(items, it, moduleId, reactionClickListener)
            addPublishDate(items, it)

            val articleTexts = feedItem.articleTexts

            val videoItem = createVideoItem(feedItem.getVideo(), navListener)
            val galleryItem = createGalleryItem(feedItem.galleryImages)


            var videoGalleryShown = false

            addText(items, articleTexts.text1)
            // True only when the gallery filled the slot after the first text. When a video is
            // present this returns false, so the gallery moves after the second text instead.
            // Example: a video plus three gallery images gives text1, video, text2, gallery,
            // text3.
            videoGalleryShown = addVideoOrGallery(items, videoItem, galleryItem)
            addText(items, articleTexts.text2)
            if (!videoGalleryShown) {
                addGallery(items, galleryItem)
            }
            addText(items, articleTexts.text3)
            addExtendedButton(items, feedItem, navListener)
        }
        return items
    }

    fun addReactions(items: ArrayList<RecyclerItem<*>>, feedItem: FeedDataItem, moduleId: String?, reactionClickListener: EmojiContainerView.OnReactionClickListener?) {
        val emojiReactionsList = EmojiReactionsBinder.findEmojiReactions(moduleId)
        // The header is added for every article, even when no reactions are found for the module
        // id.
        items.add(ArticleHeaderItem(feedItem, emojiReactionsList, reactionClickListener))
    }

    private fun addText(items: ArrayList<RecyclerItem<*>>, text: String?): Boolean {
        // Skips null text and the paragraph holding only a line break, so blank editor output
        // creates no empty row.
        return if(text != null && text != "<p class=\"ql-align-justify\"><br></p>"){
            items.add(createTextItem(text))
            true
        } else false
    }

    private fun addVideoOrGallery(items: ArrayList<RecyclerItem<*>>, videoItem: RecyclerItem<*>?, galleryItem: RecyclerItem<*>?): Boolean {
        return if (videoItem != null) {
            items.add(videoItem)
            false
        } else if (galleryItem != null) {
            items.add(galleryItem)
            true
        } else false
    }


    /**
     * Passing null as the video makes addVideoOrGallery add the gallery alone, or nothing when it
     * is null.
     */
    fun addGallery(items: ArrayList<RecyclerItem<*>>, galleryItem: RecyclerItem<*>?) {
        addVideoOrGallery(items, null, galleryItem)
    }

    fun addPublishDate(items: ArrayList<RecyclerItem<*>>, feedItem: FeedDataItem) {
        // No date row when the formatted date is null.
        feedItem.publishDateFormatted?.let {
            items.add(ArticleDateItem(it))
        }
    }

    private fun addExtendedButton(items: ArrayList<RecyclerItem<*>>, feedItem: FeedDataItem, navListener: ((NavigationEvent) -> Unit)?) {
        // The button needs a URL, but its label may still be null.
        if (feedItem.buttonUrl != null) {
            items.add(
                    createButtonItem(
                            feedItem.buttonLabel,
                            feedItem.buttonUrl,
                            R.layout.rv_item_news_extended_button,
                            navListener)
            )
        }
    }

    fun createTextItem(text: String): RecyclerItem<*> = ArticleTextItem(text)

    fun createButtonItem(text: String?, targetUrl: String?, @LayoutRes layout: Int, navListener: ((NavigationEvent) -> Unit)?): RecyclerItem<*> {
        val data = ArticleItemData(
                buttonLabel = text,
                buttonUrl = targetUrl) {
            // With a null navListener the click does nothing.
            navListener?.let { it1 -> it1(it) }
        }

        return ArticleButtonItem(data, layout)
    }

    fun createGalleryItem(galleryImages: List<GalleryImage>?): RecyclerItem<*>? {
        // A null or empty image list gives no gallery item, so addVideoOrGallery sees null.
        return if (galleryImages.isNullOrEmpty()) null
        else ArticleGalleryItem(galleryImages)
    }

    fun createVideoItem(video: Video?, navListener: ((NavigationEvent) -> Unit)?): RecyclerItem<*>? {
        // Without a video there is no item. Clicks on the video item forward their navigation
        // event to navListener when one is given.
        return video?.let { ArticleVideoItem(it) { navListener?.let { it1 -> it1(it) } } }
    }
}
