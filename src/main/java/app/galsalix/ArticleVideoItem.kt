/*
 * Shows an article video as a thumbnail with a styled play button, and a tap asks for navigation
 * to the media player. The item hands its navigation callback to the holder, which registers the
 * click once; each click sends whichever video is bound at that moment. bindData loads the
 * thumbnail and falls back to a placeholder drawable if that load fails.
 */
package app.galsalix

import android.view.View
import app.ext.getPreferences
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import de.rtl2apps.loveisland.R
import kotlinx.android.synthetic.main.rv_item_article_video.*
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.feed.data.innernewsitem.Video
import app.navigation.NavigationActivityType
import app.navigation.NavigationEvent
import app.navigation.NavigationFragmentType

class ArticleVideoItem(video: Video, private val navigationListener: ((NavigationEvent) -> Unit)?) : RecyclerItem<Video>(video) {

    override fun getLayoutId(): Int =
        R.layout.rv_item_article_video

    override fun getViewHolder(view: View): BaseViewHolder<Video> =
        ArticleVideoHolder(view, navigationListener)

    inner class ArticleVideoHolder(view: View, navigationListener: ((NavigationEvent) -> Unit)?) : BaseViewHolder<Video>(view) {
        init {
            itemView.setOnClickListener { this.onVideoClick(this, navigationListener, it) }
            getPreferences().styleImageView(article_play_button)
        }

        private fun onVideoClick(holder: ArticleVideoHolder, navigationListener: ((NavigationEvent) -> Unit)?, v: View) {
            // No event is sent if nothing is bound yet or the listener is null.
            holder.data?.let { navigationListener?.invoke(NavigationEvent(NavigationActivityType.MEDIA_PLAYER, NavigationFragmentType.MEDIA_PLAYER, it)) }
        }

        override fun bindData(data: Video) {
            // This request is only the fallback passed to error below; it is not loaded into the
            // view on its own.
            val placeholder = Glide.with(article_video)
                .load(R.drawable.ic_rtl2_placeholder)

            Glide.with(article_video)
                .load(data.image)
                .error(placeholder)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(article_video)
        }
    }
}
