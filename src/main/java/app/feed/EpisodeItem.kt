/*
 * A list row for an episode teaser that shows a headline, a date, an image, an action icon and an
 * external-link marker, and passes taps to an optional callback. EpisodeItem supplies the layout
 * and creates EpisodeViewHolder. The holder's bindData maps EpisodeData onto the views and
 * replaces the click listener on each bind. update rebinds only for EpisodeData payloads, and
 * tracking params are built from the episode in the holder's current data.
 */
package app.feed

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ext.getFormattedString
import com.bumptech.glide.Glide
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.common.views.HDImageView
import rtl2.whitelabel.core.epg.data.EPGShowType
import rtl2.whitelabel.core.episode.data.Episode
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.tracking.TrackParamsProvider

/**
 * clickAction is nullable; when it is null, taps on the row do nothing even if the other
 * conditions hold.
 */
class EpisodeItem(data: EpisodeData, val clickAction: ((epgType: EPGShowType, episode: Episode?) -> Unit)?) : RecyclerItem<EpisodeItem.EpisodeData>(data) {

    /**
     * All fields are nullable and mutable. An epgItem of true makes the row show its icon and
     * handle taps even when the episode is not clickable.
     */
    data class EpisodeData(var episode: Episode?, var epgType: EPGShowType?, var epgItem: Boolean? = false)

    override fun getViewHolder(view: View): BaseViewHolder<EpisodeData> = EpisodeViewHolder(view)

    override fun getLayoutId(): Int = R.layout.rv_item_start_episode

    inner class EpisodeViewHolder(view: View) : BaseViewHolder<EpisodeData>(view) {

        /**
         * Always makes the icon visible and then picks the drawable: SHOW_CHECKIN_BUTTON gives the
         * location icon, while a null or any other type falls back to the play icon.
         */
        private fun updateIcon(epgType: EPGShowType?) {
            itemView.findViewById<AppCompatImageView>(R.id.ivStartEpisodeIcon).run {

                visibility = View.VISIBLE

                setImageResource(
                    when (epgType) {
                    EPGShowType.SHOW_CHAT_BUTTON -> R.drawable.vd_teaser_chat_icon
                    EPGShowType.SHOW_CHECKIN_BUTTON -> R.drawable.vd_teaser_location_icon
                    else -> R.drawable.vd_teaser_play_icon
                }
                )
            }
        }

        override fun bindData(data: EpisodeData) {

            // The receiver may be null. The headline is always set and is cleared when absent. Other texts
            // and images are set only when their value is present, so a missing value leaves whatever the view last showed.
            with(data.episode) {

                // set headline
                itemView.findViewById<AppCompatTextView>(R.id.tvStartEpisodeHeadline).setText(this?.headline)

                // set time
                this?.startTimeFormatted?.let {
                    itemView.findViewById<AppCompatTextView>(R.id.tvStartEpisodeDate).setText(getFormattedString(R.string.news_feed_date_time, it))
                }

                // image
                this?.image?.let {
                    itemView.findViewById<HDImageView>(R.id.ivStartEpisodeImage).run {
                        Glide.with(this).load(it).into(this)
                    }
                }

                // episode item icon (chat/checkin/playicon)
                if (this?.clickable != true && data.epgItem != true) {

                    // Hidden when the episode is null or not clickable and epgItem is not true,
                    // for example clickable=false with epgItem=null; the tap guard below uses the
                    // same condition.
                    itemView.findViewById<AppCompatImageView>(R.id.ivStartEpisodeIcon).visibility = View.GONE
                } else {

                    updateIcon(data.epgType)
                }

                // episode item icon (external link)
                if (this?.openInternal() == false) {

                    // Only an explicit false from openInternal shows the link icon; a null episode
                    // yields null, which is not false, so the icon is hidden.
                    itemView.findViewById<ImageView>(R.id.ivStartEpisodeLinkIcon).visibility = View.VISIBLE
                } else {

                    itemView.findViewById<ImageView>(R.id.ivStartEpisodeLinkIcon).visibility = View.GONE
                }

                // The listener captures this bind's data, so each rebind replaces it. Even a
                // clickable row calls back only when epgType is non-null.
                itemView.findViewById<ConstraintLayout>(R.id.clStartEpisode).setOnClickListener {
                    if (data.episode?.clickable == true || data.epgItem == true) {
                        data.epgType?.let { clickAction?.invoke(it, data.episode) }
                    }
                }
            }
        }

        override fun update(payload: Any) {
            if (payload is EpisodeData) {
                bindData(payload)
            }
        }

        /**
         * Uses the holder's own nullable data, not a bind parameter, so it returns null before the
         * first bind or when the episode is null.
         */
        private fun getTrackingFeedItem(): FeedDataItem? = data?.episode?.buildTrackingFeedItem()

        override fun getTrackingParams(): TrackParamsProvider? = getTrackingFeedItem()
    }
}
