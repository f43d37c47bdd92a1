/*
 * Shows a social media post in the news feed, styled for Instagram, for Facebook or, for every
 * other type, with the Twitter look. The header icon and gradient are set once in the holder's
 * init from the item passed at construction. bindData refreshes the video badge, image, date,
 * author and description on each bind. The holder id joins the class name with the feed type, so
 * items of different types get different ids. Person updates rebind only the author views.
 */
package app.feed3

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.ext.isNotNullOrEmpty
import app.ext.setSize as setSizeKeepingCurrent
import app.feed.AspectRatioItem
import app.feed.reactions.openItemAction
import app.feed2.FeedHeaderBinder
import app.theme2.ThemeElement
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.FeedType
import rtl2.whitelabel.core.feed.data.innernewsitem.Person
import rtl2.whitelabel.utils.ImageLoader
import rtl2.whitelabel.view.component.ThemedImageView

class SocialMediaNewsItem(itemNewsData: FeedItemData) : AspectRatioItem<FeedItemData>(itemNewsData) {

    private val newsData: FeedItemData = itemNewsData
    override fun getLayoutId(): Int = R.layout.rv_item_social_media
    override fun getViewHolder(view: View): BaseViewHolder<FeedItemData> {
        return SocialMediaViewHolder(view, newsData)
    }

    override var viewHolderId: String = SocialMediaNewsItem::class.java.name + itemNewsData.feedDataItem.feedType

    inner class SocialMediaViewHolder(
        view: View,
        itemNewsData: FeedItemData
    ) : BaseFeedViewHolder(view) {

        override fun getPinnedView(): View? = containerView.findViewById(R.id.pin_layout)

        /**
         * Runs only when the item has no aspect ratio. Instagram posts pass the image's current
         * measured width, for example 1080 for a 1080 px wide view. Other types pass itemHeight as
         * the width, or 0 when it is null.
         */
        private fun setImageSize(itemNewsData: FeedItemData, holder: SocialMediaViewHolder, isInstagram: Boolean) {

            if (itemNewsData.feedDataItem.imageAspectRatio == null) {
                holder.containerView.findViewById<ImageView>(R.id.ivPost).setSizeKeepingCurrent(
                    width = if (isInstagram) {

                        holder.containerView.findViewById<ImageView>(R.id.ivPost).width
                    } else {
                        itemNewsData.itemHeight ?: 0
                    }
                )
            }
        }

        private fun onSocialClick(holder: SocialMediaViewHolder, view: View) {
            holder.data?.feedDataItem?.let {
                holder.data?.actionListener?.let { actionListener ->
                    actionListener.openItemAction(it)
                }
            }
        }

        init {
            applyHeaderStyle(itemNewsData.feedDataItem)
            // True for both Instagram posts and Instagram videos; setImageSize uses this to choose
            // its width.
            val isInstagram = itemNewsData.feedDataItem.feedType == FeedType.INSTAGRAM_POST || itemNewsData.feedDataItem.feedType == FeedType.INSTAGRAM_VIDEO
            // Posted so setImageSize runs after the view is laid out, when ivPost reports a real
            // width instead of 0.
            containerView.findViewById<ImageView>(R.id.ivPost).post { setImageSize(itemNewsData, this, isInstagram) }
            itemView.setOnClickListener { onSocialClick(this, it) }
            // The nullable lookup lets layouts without a video badge skip the theming.
            containerView.findViewById<ThemedImageView?>(R.id.video_badge)?.setThemeChangeOptions(ThemeElement.BACKGROUND_TINT_COLOR)

        }

        /**
         * Any type that is neither Instagram nor Facebook falls to the Twitter icon and header
         * gradient.
         */
        private fun applyHeaderStyle(feedDataItem: FeedDataItem) {
            when (feedDataItem.feedType) {
                FeedType.INSTAGRAM_POST, FeedType.INSTAGRAM_VIDEO -> {
                    containerView.findViewById<ImageView>(R.id.iv_social).setImageResource(R.drawable.vd_instagram_feed)
                    containerView.findViewById<FrameLayout>(R.id.feed_header).setBackgroundResource(R.drawable.background_gradient_header_instagram)
                }

                FeedType.FB_POST, FeedType.FB_VIDEO, FeedType.FB_PHOTO -> {
                    containerView.findViewById<ImageView>(R.id.iv_social).setImageResource(R.drawable.vd_facebook_feed)
                    containerView.findViewById<FrameLayout>(R.id.feed_header).setBackgroundResource(R.drawable.background_gradient_header_fb)
                }

                else -> {
                    containerView.findViewById<ImageView>(R.id.iv_social).setImageResource(R.drawable.vd_twitter_feed)
                    containerView.findViewById<FrameLayout>(R.id.feed_header).setBackgroundResource(R.drawable.background_gradient_header_twitter)
                }
            }
        }

        private fun updateVideoBadge(feedDataItem: FeedDataItem) {
            // Only a value of true shows the badge. Anything else hides it with GONE, so the badge
            // takes no space.
            val isVideo = feedDataItem.feedType.isVideo
            if (isVideo == true) {
                containerView.findViewById<ThemedImageView>(R.id.video_badge).visibility = View.VISIBLE
            } else {
                containerView.findViewById<ThemedImageView>(R.id.video_badge).visibility = View.GONE
            }
        }

        override fun bindData(data: FeedItemData) {
            super.bindData(data)

            updateVideoBadge(data.feedDataItem)

            // The ratio may be null; setImageSize, posted from init, resizes the image only in
            // that case.
            applyImageAspectRatio(containerView.findViewById(R.id.ivPost), data.feedDataItem.imageAspectRatio)

            containerView.findViewById<AppCompatTextView>(R.id.tvDate).let {
                FeedHeaderBinder.bindPublishDate(it, data.feedDataItem)
            }

            bindAuthor(data.feedDataItem, data.person)
            // The image container shows only when the image is non-null and non-empty. A null
            // image yields null == true, which is false.
            containerView.findViewById<ConstraintLayout>(R.id.imageContainer)
                .isVisible = data.feedDataItem.image?.isNotNullOrEmpty() == true

            // The image is loaded whether or not its container is visible.
            ImageLoader.loadWithFlag(containerView.findViewById<ImageView>(R.id.ivPost), data.feedDataItem.image, false)
            // The description is hidden for null or empty text, though the text is still assigned.
            containerView.findViewById<AppCompatTextView>(R.id.tvDesc).isVisible = data.feedDataItem.text.isNotNullOrEmpty()
            containerView.findViewById<AppCompatTextView>(R.id.tvDesc).text = data.feedDataItem.text
        }

        override fun update(payload: Any) {
            // The base update runs first for every payload. A Person payload then replaces the
            // stored person and refreshes just the author views.
            super.update(payload)
            if (payload is Person) {
                data?.person = payload
                data?.feedDataItem?.let {
                    bindAuthor(it, payload)
                }
            }

        }

        /**
         * Hands FeedHeaderBinder a provider whose methods look up the author image, ivTriangle,
         * author name and tvIslanderName views on demand, each time they are called.
         */
        private fun bindAuthor(feedDataItem: FeedDataItem, person: Person?) {

            FeedHeaderBinder.bindAuthor(
                object : FeedHeaderBinder.ViewsProvider {

                    override fun getAuthorImage(): ImageView {
                        return containerView.findViewById(R.id.ivProfilePost)
                    }

                    override fun getSecondaryContainer(): View {
                        return containerView.findViewById<ImageView>(R.id.ivTriangle)
                    }

                    override fun getAuthorName(): AppCompatTextView {
                        return containerView.findViewById(R.id.tvAuthorName)
                    }

                    override fun getSecondaryName(): AppCompatTextView {
                        return containerView.findViewById(R.id.tvIslanderName)
                    }
                }, feedDataItem, person
            )
        }
    }
}
