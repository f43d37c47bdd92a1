/*
 * Turns a FeedDataItem's page content blocks into an ordered list of RecyclerItems for a news
 * detail screen. buildItems first adds reactions and the publish date, then maps each block by
 * type to a text, image, video, button, headline or gallery item. Blocks with no content or empty
 * data are skipped, and ColorSpaceRvItem spacers are inserted between items. Grid galleries become
 * two-image rows whose click handler writes the clicked images and position into the shared
 * payload before navigating to the image details.
 */
package app.newsfeed

import app.navigation.NavigationActivityType
import app.navigation.NavigationEvent
import app.navigation.NavigationFragmentType
import app.newsfeed2.GalleryGridItem
import app.newsfeed2.HeadlineItem
import app.newsfeed2.TwoColsData
import de.rtl2apps.loveisland.R
import news.article.FeedItemBuilder
import rtl2.whitelabel.common.recyclerv2.ColorSpaceRvItem
import rtl2.whitelabel.common.recyclerv2.MarginSpaceRvItem
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.innernewsitem.Content
import rtl2.whitelabel.core.feed.data.innernewsitem.ContentBlock.Type
import rtl2.whitelabel.core.feed.data.innernewsitem.GalleryImage
import rtl2.whitelabel.core.feed.data.innernewsitem.Video
import rtl2.whitelabel.modules.news.feed.adapter.holders.EmojiContainerView

object NewsItemBuilder {

    private fun buildExtendedButton(
        content: Content,
        navListener: ((NavigationEvent) -> Unit)?,
    ): RecyclerItem<*>? {
        val text = content.text
        // Only the text is checked; a null or empty url still produces a button.
        return if (text.isNullOrEmpty()) {
            null
        } else {
            FeedItemBuilder.createButtonItem(
                text = content.text,
                targetUrl = content.url,
                layout = R.layout.rv_item_news_extended_button,
                navListener = navListener
            )
        }
    }

    private fun buildGallery(
        content: Content,
        payload: FeedDataItem,
        navListener: ((NavigationEvent) -> Unit)?,
    ): List<RecyclerItem<*>>? {
        val images = content.galleryImages
        return if (images.isNullOrEmpty()) {
            null
        } else {
            when (content.galleryType) {
                // Without a gallery type nothing is shown, even if images exist.
                null -> null
                Content.GalleryType.SWIPE -> ArrayList<RecyclerItem<*>>().apply {
                    add(buildGalleryItem(images))
                }

                Content.GalleryType.GRID -> buildGalleryRows(images, payload, navListener)
            }
        }
    }

    private fun buildGalleryRows(
        images: List<GalleryImage>,
        payload: FeedDataItem,
        navListener: ((NavigationEvent) -> Unit)?,
    ): List<RecyclerItem<*>> {
        val rows = ArrayList<RecyclerItem<*>>()
        // For 5 images the chunks are [1,2], [3,4] and [5], giving 3 rows with right null in the
        // last; each row is followed by an 8 spacer, so 6 items result.
        images.chunked(2).forEach {
            val left = it.firstOrNull()
            // The size check keeps a single-image chunk from showing its image as both left and
            // right.
            val right = if (it.size > 1) it.lastOrNull() else null
            rows += GalleryGridItem(TwoColsData(left, right, images)) { (clickedImages, clickedImagePosition) ->
                if (clickedImages != null) {
                    // The payload is shared by every row and mutated on each click, and that same
                    // object is sent with the navigation event.
                    payload.position = clickedImagePosition
                    payload.galleryImages = clickedImages

                    navListener?.invoke(
                        NavigationEvent(
                            NavigationActivityType.NEWS_IMAGE_DETAILS,
                            NavigationFragmentType.NEWS_IMAGE_DETAILS,
                            payload
                        )
                    )
                }
            }
            rows += ColorSpaceRvItem(8)
        }

        return rows
    }

    private fun buildHeadline(text: String?): RecyclerItem<*>? {
        return when {
            text.isNullOrEmpty() -> null
            else -> HeadlineItem(text)
        }
    }

    private fun buildImage(imageUrl: String?, caption: String?): RecyclerItem<*>? {
        return if (imageUrl.isNullOrEmpty()) {
            null
        } else {
            // A single image is shown as a one-image gallery.
            buildGalleryItem(arrayListOf(GalleryImage(image = imageUrl, caption = caption)))
        }
    }

    fun buildItems(
        feedDataItem: FeedDataItem,
        moduleId: String?,
        navListener: ((NavigationEvent) -> Unit)?,
        reactionClickListener: EmojiContainerView.OnReactionClickListener,
    ): List<RecyclerItem<*>> {
        val items = ArrayList<RecyclerItem<*>>()
        FeedItemBuilder.addReactions(items, feedDataItem, moduleId, reactionClickListener)
        items += ColorSpaceRvItem(10)
        FeedItemBuilder.addPublishDate(items, feedDataItem)
        items += ColorSpaceRvItem(10)

        // A missing page or content list leaves only the reaction and date items.
        feedDataItem.page?.contentItems?.forEach { contentBlock ->
            val content = contentBlock.content ?: return@forEach

            val item = when (contentBlock.type) {
                null -> null
                Type.TEXT -> buildText(content.text)
                Type.IMAGE -> buildImage(content.image, content.caption)
                Type.VIDEO -> buildVideo(Video.fromContent(content), navListener)
                Type.BUTTON -> buildExtendedButton(content, navListener)
                // Headlines add themselves with a 20 spacer, which is added even when the text is
                // empty, and return null so the generic 30 spacer is skipped.
                Type.HEADLINE -> {
                    buildHeadline(content.text)?.let {
                        items += it
                    }
                    items += ColorSpaceRvItem(20)
                    null
                }

                // A gallery adds its item list directly, with a single 30 spacer only when it was
                // built.
                Type.GALLERY -> {
                    buildGallery(content, feedDataItem, navListener)?.let {
                        items += it
                        items += ColorSpaceRvItem(30)
                    }
                    null
                }
            }
            // Each single item that was built is followed by a 30 spacer.
            item?.let {
                items += it
                items += ColorSpaceRvItem(30)
            }
        }
        return items
    }

    private fun buildGalleryItem(galleryImages: List<GalleryImage>): RecyclerItem<*> {
        // A zero-height margin item replaces a null result, so callers always receive an item.
        return FeedItemBuilder.createGalleryItem(galleryImages) ?: MarginSpaceRvItem(0)
    }

    private fun buildText(text: String?): RecyclerItem<*>? {
        return if (text.isNullOrEmpty()) {
            null
        } else {
            FeedItemBuilder.createTextItem(text)
        }
    }

    private fun buildVideo(
        video: Video,
        navListener: ((NavigationEvent) -> Unit)?,
    ): RecyclerItem<*>? {
        // A null result here means the block adds nothing to the list.
        return FeedItemBuilder.createVideoItem(video, navListener)
    }
}
