/*
 * Base recycler item for social-post cards. It supplies the shared layout and a holder that binds
 * author, date, text, an optional content image and a video play button from SocialData. The
 * Facebook subclass only overrides getViewHolder to return a styled SocialViewHolder. A tap passes
 * the bound FeedDataItem to clickAction as a ModelIdentifier, and that value is null before
 * binding.
 */
package app.feed

import android.view.View
import app.ext.getString as getString2
import app.ext.hide
import app.ext.setPrecomputedText
import app.ext.show
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import de.rtl2apps.loveisland.R
import kotlinx.android.synthetic.main.rv_item_start_social.*
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.innernewsitem.Author
import rtl2.whitelabel.core.interactive.actions.ModelIdentifier
import rtl2.whitelabel.core.tracking.TrackParamsProvider
import rtl2.whitelabel.utils.GlideHelper

abstract class SocialFeedItem(data: SocialData, val clickAction: ((ModelIdentifier?) -> Unit)?) :
	AspectRatioItem<SocialFeedItem.SocialData>(
		data
	) {

	override fun getLayoutId(): Int {
		return R.layout.rv_item_start_social
	}


	open inner class SocialViewHolder(view: View) : BaseViewHolder<SocialData>(view) {


		init {
			itemView.setOnClickListener { handleItemClick(this@SocialFeedItem, this, it) }
		}

		/**
		 * A null or blank name falls back to the author_unknown string. A null or blank image URL
		 * sets the default user icon directly and skips Glide. Otherwise Glide loads the URL with
		 * 6-pixel rounded corners and uses the same icon as placeholder and error image.
		 */
		private fun bindAuthor(author: Author?) {
			val author1 = author?.name
			social_author.setPrecomputedText(
				if (author1.isNullOrBlank()){
					getString2(R.string.author_unknown)
				} else {
					author1
				}
			)
			val authorImage = author?.image
			if (authorImage.isNullOrBlank()) {
				social_author_image.setImageResource(R.drawable.vd_user_logout_icon)
				return
			}
			GlideHelper.with(social_author_image).load(
				authorImage
			).transform(RoundedCorners(6))
				.placeholder(R.drawable.vd_user_logout_icon).error(R.drawable.vd_user_logout_icon)
				.into(social_author_image)
		}

		override fun bindData(data: SocialData) {
			val model = data.item

			bindAuthor(model.author)
			social_publish_date.setPrecomputedText(model.updatedAtFormatted)
			social_item_text.setPrecomputedText(model.text)
			// Each branch sets visibility for both the image and the play button, so a recycled
			// holder never keeps the state of the previous post.
			if (model.image != null) {
				applyImageAspectRatio(ivStartSocialContentImage, model.imageAspectRatio)
				ivStartSocialContentImage.show()
				model.image?.let {
					Glide.with(ivStartSocialContentImage)
						.load(it)
						.into(ivStartSocialContentImage)
				}
			} else {
				ivStartSocialContentImage.hide()
			}
			ivStartSocialContentPlayButton.visibility =
				if (data.isVideo) {
					View.VISIBLE

				} else {
					View.GONE
				}


		}

		private fun handleItemClick(
			feedItem: SocialFeedItem,
			holder: SocialViewHolder,
			view: View
		) {
			feedItem.clickAction?.invoke(holder.data?.item)
		}

		override fun getTrackingParams(): TrackParamsProvider? {
			return data?.item
		}
	}


	/**
	 * item is a var, so the wrapped FeedDataItem can be replaced on an existing SocialData. In
	 * this file, isVideo only controls the play button's visibility.
	 */
	data class SocialData(var item: FeedDataItem, val isVideo: Boolean)

}
