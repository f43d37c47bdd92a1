/*
 * Binds one fixed-size clip tile of a teaser roll: image, title, duration and an optional publish
 * date, all read from the data's teaserRollInterface. A tap first flags the actual video as opened
 * from a teaser row. Then, only when actionListener is set, the tap sends a media-player
 * NavigationEvent and two tracking events describing the same clip.
 */
package app.feed

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import de.rtl2apps.loveisland.R
import app.ext.isNotNullOrEmpty
import app.ext.setSize
import analytics.TrackingManager
import app.navigation.NavigationActivityType
import app.navigation.NavigationEvent
import app.navigation.NavigationFragmentType
import app.tracking.ContentEvent
import app.tracking.TeaserTrackEvent
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.common.views.HDImageView
import rtl2.whitelabel.core.start.data.ParamType
import rtl2.whitelabel.core.tracking.TrackParamsProvider

class TeaseRollClipItem(private val item: TeaserRollClipData, val itemWidth: Int, val itemHeight: Int, val actionListener: ((NavigationEvent) -> Unit)?) : RecyclerItem<TeaserRollClipData>(item) {
    override fun getLayoutId() = R.layout.rv_item_teaser_roll_clip

    override fun getViewHolder(view: View): BaseViewHolder<TeaserRollClipData> {
        return TeaseRollViewHolder(view)
    }

    inner class TeaseRollViewHolder(view: View) : BaseViewHolder<TeaserRollClipData>(view) {
        /**
         * Set width, height of the teaser roll clip
         */
        init {
            // Sizing happens once per holder, so each tile this item creates is itemWidth by
            // itemHeight whatever data is bound.
            itemView.setSize(itemWidth, itemHeight)
            itemView.setOnClickListener { onItemClick(this, this@TeaseRollClipItem, it) }
        }

        override fun bindData(data: TeaserRollClipData) {
            val videInterface = data.teaserRollInterface

            videInterface.videoImageUrl?.let { imageUrl ->
                val imageView = itemView.findViewById<HDImageView>(R.id._IVTableTeaserImage)
                Glide.with(imageView).load(imageUrl).into(imageView)
            }

            videInterface.videoTitle?.let {
                itemView.findViewById<AppCompatTextView>(R.id._TVStubVideoTitle).text = it
            }

            // Assigned even when null, so a missing duration clears any earlier text.
            val duration = videInterface.videoDuration
            itemView.findViewById<AppCompatTextView>(R.id._TVVideoDuration).text = duration

            val date = itemView.findViewById<AppCompatTextView>(R.id.teaserRollTvDate)
            // The date shows only when showDate is set and the formatted date is non-empty; GONE
            // instead of invisible frees its space.
            date.visibility = if(data.showDate && videInterface.publishedDateFormatted.isNotNullOrEmpty()) View.VISIBLE else View.GONE
            date.text = videInterface.publishedDateFormatted
        }

        override fun getTrackingParams(): TrackParamsProvider? {
            // Tracking params come from the actual video, and an empty string is passed when
            // createdAt is null.
            return data?.teaserRollInterface?.actualVideo?.buildTrackingFeedItem(data?.teaserRollInterface?.actualVideo?.createdAt ?: "")
        }

        private fun onItemClick(viewHolder: TeaseRollClipItem.TeaseRollViewHolder, item: TeaseRollClipItem, view: View) {
            val video = viewHolder.data?.teaserRollInterface?.actualVideo
            // Set before the listener check, so the flag is written even when nothing navigates.
            video?.isNavigationFromTeaserRow = true
            item.actionListener?.let { action ->
                action.invoke(NavigationEvent(NavigationActivityType.MEDIA_PLAYER, NavigationFragmentType.MEDIA_PLAYER, video))

                // A PLAYLIST param type is tracked as "clip"; anything else, including a missing
                // video, is tracked as "video".
                val type = if (video?.params?.type == ParamType.PLAYLIST) "clip" else "video"
                val title = video?.title ?: ""

                TrackingManager.onTrackEvent(
                    ContentEvent(
                        type,
                        title,
                        null,
                        null,
                        isFromTeaserRow = true
                    )
                )

                // A second event for the same tap: date and time both come from video.date, and
                // the account name comes from the author's slug.
                TrackingManager.onTrackEvent(
                    TeaserTrackEvent(
                        type,
                        title,
                        null,
                        accountName = video?.author?.slug,
                        date = video?.date,
                        time = video?.date,
                        topic = null,
                        navigationEvent = null,
                        isFromTeaserRow = true
                    )
                )
            }
        }
    }
}
