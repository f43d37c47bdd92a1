/*
 * Builds a feed list item that previews a top/flop with an image and a countdown timer. The item
 * supplies the layout and creates the holder, passing it the height every image should take. The
 * holder sets that height once when it is created. On each bind it works out the time left from
 * the top/flop closing date, shows the timer, and loads the feed image into the preview with
 * Glide.
 */
package app.feed3

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide

import de.rtl2apps.loveisland.R

import app.auth.ResourceIds
import app.ext.setSize as setSizeKeepingCurrent
import app.util.Logger

import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.utils.DateUtils2
import rtl2.whitelabel.view.component.TimerView

class TopFlopPreviewItem(itemData: FeedItemData, private val itemHeight: Int) :
    RecyclerItem<FeedItemData>(itemData) {

    override fun getLayoutId() = R.layout.rv_item_top_flop_preview_image

    override fun getViewHolder(view: View): BaseViewHolder<FeedItemData> {
        return TopFlopPreviewHolder(view, itemHeight)
    }

    class TopFlopPreviewHolder(view: View, itemHeight: Int) : BaseFeedViewHolder(view) {

        init {
            // The height is set once per holder rather than on each bind, because every item built
            // with this value shares it.
            containerView!!.findViewById<ImageView>(ResourceIds.previewImage)
                .setSizeKeepingCurrent(height = itemHeight)
        }

        override fun bindData(data: FeedItemData) {
            super.bindData(data)

            // A missing closing date is passed on as empty text. Any throw while parsing is logged
            // and counts as zero time left, so a bad date never breaks binding.
            val timeLeft = try {
                val remainingTime = data.feedDataItem.topFlop?.openUntil?.date
                val parsedDate = DateUtils2.parseDateTime2(remainingTime ?: "").millis
                parsedDate - System.currentTimeMillis()
            } catch (ex: Throwable) {
                Logger.error("Wrong time format for top flop open until tag")
                0L
            }
            containerView!!.findViewById<TimerView>(ResourceIds.timerView).apply {
                visibility = View.VISIBLE
                // A closing time already past gives a negative difference, which is clamped to
                // zero. For example, a time 5000 ms ago shows 0, not -5000.
                setRemainingTime(if (timeLeft >= 0) timeLeft else 0L)
            }

            val previewImage = containerView!!.findViewById<ImageView>(ResourceIds.previewImage)
            Glide.with(previewImage).load(data.feedDataItem.image).into(previewImage)
        }

        override fun getCounterView(): TextView? {
            return containerView?.findViewById<AppCompatTextView>(ResourceIds.counterView)
        }

    }

}
