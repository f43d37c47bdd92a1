/*
 * Maps a feed item type to the string resource for its label, and also covers null.
 */
package app.feed.type

import androidx.annotation.StringRes
import rtl2.whitelabel.core.R
import rtl2.whitelabel.core.feed.data.FeedType

object FeedTypeLabels {

	//todo fix mix
	@StringRes
	fun getLabelRes(slug: FeedType?): Int {
		// As an expression over the enum plus null, this when must cover every FeedType, so adding
		// a constant requires a branch here.
		return when (slug) {
			// Null, social, image-link, default, ad placeholder and top-flop items all resolve to
			// the core module's empty string, so they show no visible label.
			null -> R.string.empty_string
			FeedType.FB_POST -> R.string.empty_string
			FeedType.FB_VIDEO -> R.string.empty_string
			FeedType.FB_PHOTO -> R.string.empty_string
			FeedType.INSTAGRAM_POST -> R.string.empty_string
			FeedType.INSTAGRAM_VIDEO -> R.string.empty_string
			FeedType.IMAGE_LINK -> R.string.empty_string
			FeedType.TWITTER_POST -> R.string.empty_string
			FeedType.TWITTER_VIDEO -> R.string.empty_string
			FeedType.DEFAULT -> R.string.empty_string
			FeedType.AD_PLACEHOLDER -> R.string.empty_string
			FeedType.TOP_FLOP -> R.string.empty_string
			// Labelled types use string resources from the app's own R, not the core module's R.
			FeedType.VIDEO -> de.rtl2apps.loveisland.R.string.video_label
			FeedType.GALLERY -> de.rtl2apps.loveisland.R.string.gallery_label
			FeedType.QUIZ -> de.rtl2apps.loveisland.R.string.quiz_label
			FeedType.POLL -> de.rtl2apps.loveisland.R.string.poll_label
			FeedType.SWING_O_METER -> de.rtl2apps.loveisland.R.string.swing_o_meter_label
			FeedType.SWIPER -> de.rtl2apps.loveisland.R.string.swiper_label
			FeedType.POWER_QUIZ -> de.rtl2apps.loveisland.R.string.power_quiz_label
			FeedType.RANKING -> de.rtl2apps.loveisland.R.string.ranking_label
			// Articles, news and plain text share one label.
			FeedType.ARTICLE,
			FeedType.NEWS,
			FeedType.TEXT -> de.rtl2apps.loveisland.R.string.text_label
			FeedType.PODCAST -> de.rtl2apps.loveisland.R.string.podcast_label
			FeedType.POWER_POLL -> de.rtl2apps.loveisland.R.string.power_poll_label
		}
	}

}
