/*
 * Shows a feed header row with a title, image, subtitle and a questions-count label. getLayoutId
 * and getViewHolder tie the interactive-header layout to MellaRioViewHolder. bindData does the
 * full bind through FeedHeaderBinder and then sets the label. update applies a payload to the
 * title, image and label only, and leaves the subtitle as it was.
 */
package mellario

import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import app.auth.ResourceIds
import app.ext.isNotNullOrEmpty
import app.ext.setPrecomputedText
import app.feed2.FeedHeaderBinder

import com.bumptech.glide.Glide

import de.rtl2apps.loveisland.R

import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.FeedType

class MellaRioItem(feedDataItem: FeedDataItem) : RecyclerItem<FeedDataItem>(feedDataItem) {

    override fun getLayoutId(): Int {
        return R.layout.rv_item_interactive_header
    }

    override fun getViewHolder(view: View): BaseViewHolder<FeedDataItem> {
        return MellaRioViewHolder(view)
    }

    class MellaRioViewHolder(view: View) : BaseViewHolder<FeedDataItem>(view) {

        /**
         * The label's visibility is decided in two steps: first by feed type, then forced to GONE
         * when questionsFormat is null. For example, POWER_POLL with a null format ends up GONE,
         * while POWER_QUIZ with a format stays VISIBLE.
         */
        override fun bindData(data: FeedDataItem) {
            FeedHeaderBinder.bindItem(data, itemView.findViewById<AppCompatTextView>(ResourceIds.tvTitle), itemView.findViewById<ImageView>(ResourceIds.ivImage), itemView.findViewById<AppCompatTextView>(ResourceIds.tvSubtitle))

            itemView.findViewById<AppCompatTextView>(ResourceIds.tvQuestionsNumber).visibility =
                if (data.feedType == FeedType.POWER_QUIZ || data.feedType == FeedType.POWER_POLL) View.VISIBLE else View.GONE

            if (data.questionsFormat == null) {
                itemView.findViewById<AppCompatTextView>(ResourceIds.tvQuestionsNumber).visibility = View.GONE
            }
            // The text is set even when the label is hidden, so a null format also clears any old
            // text.
            itemView.findViewById<AppCompatTextView>(ResourceIds.tvQuestionsNumber).text = data.questionsFormat
        }

        /**
         * Payloads that are not a FeedDataItem are ignored. In this path the label is shown
         * whenever questionsFormat is non-null, whatever the feed type.
         */
        override fun update(payload: Any) {
            if (payload is FeedDataItem) {
                itemView.findViewById<AppCompatTextView>(ResourceIds.tvTitle).setPrecomputedText(payload.title)
                // questionImage is used when it is non-null and non-empty; otherwise the item's
                // image is loaded instead.
                if (payload.questionImage.isNotNullOrEmpty()) {
                    Glide.with(itemView.findViewById<ImageView>(ResourceIds.ivImage)).load(payload.questionImage)
                        .into(itemView.findViewById<ImageView>(ResourceIds.ivImage))
                } else {
                    Glide.with(itemView.findViewById<ImageView>(ResourceIds.ivImage)).load(payload.image)
                        .into(itemView.findViewById<ImageView>(ResourceIds.ivImage))
                }

                if (payload.questionsFormat == null) {
                    itemView.findViewById<AppCompatTextView>(ResourceIds.tvQuestionsNumber).visibility = View.GONE
                } else {
                    itemView.findViewById<AppCompatTextView>(ResourceIds.tvQuestionsNumber).visibility = View.VISIBLE
                    itemView.findViewById<AppCompatTextView>(ResourceIds.tvQuestionsNumber).text = payload.questionsFormat
                }
            }

        }
    }

}
