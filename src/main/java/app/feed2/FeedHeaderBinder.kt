/*
 * Fills a feed entry's views: the type label, elapsed publish date, author name and image, an
 * optional second author, title, image and ads label. style looks up the header's type and date
 * views by id and fills them. It then wraps the author views in a ViewsProvider and hands it to
 * bindAuthor, so bindAuthor works against the interface rather than a fixed layout. Each time the
 * second author's name or image view is fetched, its theme options and tagged-author color
 * provider are set on it.
 */
package app.feed2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import app.auth.ResourceIds
import app.ext.getPreferences
import app.ext.getString
import app.ext.hide
import app.ext.isNotNullOrEmpty
import app.ext.setPrecomputedText
import app.ext.show
import app.feed.type.FeedTypeLabels
import app.theme2.ThemeElement
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.innernewsitem.Person
import rtl2.whitelabel.utils.ImageLoader
import rtl2.whitelabel.view.component.ThemedImageView
import rtl2.whitelabel.view.component.ThemedTextView

object FeedHeaderBinder {
    @JvmStatic
    fun style(
        headerView: View,
        feedDataItem: FeedDataItem,
        secondaryAuthor: Person?
    ) {
        // When type is null, nothing is written to the type label.
        if (feedDataItem.type != null) {
            headerView.findViewById<ThemedTextView>(ResourceIds.tvFeedType).setPrecomputedText(
                    getString(FeedTypeLabels.getLabelRes(feedDataItem.feedType)))
        }
        val tvDate = headerView.findViewById<AppCompatTextView>(ResourceIds.tvDate)
        bindPublishDate(tvDate, feedDataItem)

        // Views are looked up in the header view on each access.
        val viewsProvider = object : ViewsProvider {

            override fun getAuthorName(): AppCompatTextView =
                headerView.findViewById<AppCompatTextView>(ResourceIds.tvAuthorName)

            override fun getSecondaryName(): AppCompatTextView =
                styleAuthorName(headerView)

            override fun getAuthorImage(): ImageView =
                headerView.findViewById<ImageView>(ResourceIds.ivAuthor)

            override fun getSecondaryContainer(): View =
                styleAuthorImage(headerView)
        }
        bindAuthor(viewsProvider, feedDataItem, secondaryAuthor)
    }

    @JvmStatic
    fun bindAuthor(
        viewsProvider: ViewsProvider,
        feedDataItem: FeedDataItem,
        secondaryAuthor: Person?
    ) {
        val author = feedDataItem.author
        if (author != null) {
            val authorImageView = viewsProvider.getAuthorImage()
            ImageLoader.load2(authorImageView, author.image)
            // The second author is shown only if it is present, has a different id, and both names
            // are non-empty. For example, a secondaryAuthor with the same id as the author takes
            // the single-author branch and hides the secondary views.
            if (secondaryAuthor != null && secondaryAuthor.id != author.id &&
                author.name.isNotNullOrEmpty() && secondaryAuthor.name.isNotNullOrEmpty()) {
                viewsProvider.getAuthorName().setPrecomputedText(author.name)
                viewsProvider.getSecondaryName().show()
                viewsProvider.getSecondaryName().setPrecomputedText(secondaryAuthor.name)
                viewsProvider.getSecondaryContainer().show()
            } else {
                viewsProvider.getAuthorName().setPrecomputedText(author.name)
                viewsProvider.getSecondaryContainer().hide()
                viewsProvider.getSecondaryName().hide()
            }
        } else {
            // With no author, the name is cleared and the secondary views are hidden. No image is
            // loaded into the author image view.
            viewsProvider.getAuthorName().setPrecomputedText("")
            viewsProvider.getSecondaryContainer().hide()
            viewsProvider.getSecondaryName().hide()
        }
    }

    @JvmStatic
    fun bindPublishDate(tvDate: AppCompatTextView, feedDataItem: FeedDataItem) {
        tvDate.setPrecomputedText(feedDataItem.publishDateElapsedFormatted)
    }

    @JvmStatic
    fun bindItem(feedDataItem: FeedDataItem, tvTitle: AppCompatTextView?, ivNewsFeed: ImageView?, tvAds: TextView?) {
        if (ivNewsFeed != null) {
            // A non-null questionImage takes precedence over the item's regular image.
            ImageLoader.load2(ivNewsFeed, feedDataItem.questionImage ?: feedDataItem.image)
        }

        tvTitle?.setPrecomputedText(feedDataItem.title)

        bindAdsLabel(feedDataItem, tvAds)
    }

    @JvmStatic
    fun setViewBackground(view: View, @ColorInt backColor: Int) {
        view.setBackgroundColor(backColor)
    }

    @JvmStatic
    fun bindAdsLabel(feedDataItem: FeedDataItem, tvAds: TextView?) {
        tvAds?.let {
            // Only advertising == 1 shows the label. Any other value hides it with GONE, so it
            // takes no layout space.
            it.visibility = if (feedDataItem.advertising == 1) View.VISIBLE else View.GONE
        }
    }

    /**
     * Makes the tagged-author name's text color follow the preference's tagged-author color, then
     * returns the same view.
     */
    private fun styleAuthorName(headerView: View): AppCompatTextView {
        val authorNameView = headerView.findViewById<ThemedTextView>(ResourceIds.tvTaggedAuthorName)
        authorNameView.setThemeChangeOptions(ThemeElement.TEXT_COLOR)
        authorNameView.setCustomTextColorProvider(
            getPreferences()::getTaggedAuthorColor)
        return authorNameView
    }

    private fun styleAuthorImage(headerView: View): View {
        val authorImageView = headerView.findViewById<ThemedImageView>(ResourceIds.ivTaggedAuthor)
        authorImageView.setThemeChangeOptions(ThemeElement.IMAGE_TINT_COLOR)
        // The value returned by setCustomImageTintColorProvider is what callers get as the
        // secondary container.
        return authorImageView.setCustomImageTintColorProvider(
            getPreferences()::getTaggedAuthorColor)
    }

    /**
     * Lets bindAuthor fetch the four author views from any source instead of a fixed header
     * layout.
     */
    interface ViewsProvider {

        fun getAuthorName(): AppCompatTextView

        fun getAuthorImage(): ImageView

        fun getSecondaryContainer(): View

        fun getSecondaryName(): AppCompatTextView

    }
}
