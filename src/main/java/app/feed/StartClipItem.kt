/*
 * Binds one clip row of a feed: duration, title, HTML body text, image and an expand icon, with a
 * tap on the root frame passed to clickAction. The body text shows either two lines or unlimited
 * lines. Which of the two applies is recorded per video cbinId in ItemStateStore, so bindData
 * restores it and onExpandClick updates it. The data's modelIdentifier has to be a FeedDataItem,
 * because the id, the state key and the tracking params are all read through it.
 */
package app.feed

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import de.rtl2apps.loveisland.R
import app.clips.ItemStateStore
import app.ext.show
import app.ext.invisible
import app.ext.toHtmlText
import app.ext.toggleCollapse
import app.theme.applyLinkColor
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.common.views.HDImageView
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.interactive.actions.ModelIdentifier
import rtl2.whitelabel.core.tracking.TrackParamsProvider
import rtl2.whitelabel.utils.LinkTouchListener
import rtl2.whitelabel.view.component.ThemedTextView

class StartClipItem(data: StartClipItem.ClipData, val clickAction: ((ModelIdentifier?) -> Unit)?) : RecyclerItem<StartClipItem.ClipData>(data) {
    data class ClipData(
            var title: String?,
            var text: String?,
            var imageUrl: String?,
            var duration: String?,
            var index: Int,
            val modelIdentifier: ModelIdentifier?
    )

    /**
     * The hard cast throws if modelIdentifier is null or not a FeedDataItem, and a FeedDataItem
     * without a video gives the id "null".
     */
    override var viewHolderId: String = (data.modelIdentifier as FeedDataItem).getVideo()?.cbinId.toString()

    override fun getLayoutId() = R.layout.rv_item_start_clip

    override fun getViewHolder(view: View): BaseViewHolder<ClipData> = StartClipViewHolder(view)

    inner class StartClipViewHolder(view: View) : BaseViewHolder<ClipData>(view) {
        init {
            // Listeners are attached once per holder, so onRowClick reads the holder's data at
            // click time instead of capturing it here.
            itemView.findViewById<FrameLayout>(R.id._StartChatRoot).setOnClickListener { onRowClick(this, this@StartClipItem, it) }
            // The body text is rendered from HTML, so link colouring and the LinkTouchListener are
            // set up once here for any links inside it.
            itemView.findViewById<ThemedTextView>(R.id.tvStartClipText).let {
                it.setThemeChangeOptions()
                it.applyLinkColor()
                it.setOnTouchListener(LinkTouchListener())
            }
        }

        override fun bindData(data: ClipData) {
            data.duration?.let { itemView.findViewById<AppCompatTextView>(R.id._TVStartClipDuration).text = it }
            data.title?.let { itemView.findViewById<AppCompatTextView>(R.id._TVStartClipTitle).text = it }
            val expand = data.text
            itemView.findViewById<AppCompatImageView>(R.id.ivStartClipTextExpand).apply {
                // Only non-empty text shows the expand icon; null text and empty text (for example
                // "") both leave it invisible.
                expand?.let { if (it.isNullOrEmpty()) invisible() else show() } ?: invisible()
            }

            expand?.let {
                itemView.findViewById<ThemedTextView>(R.id.tvStartClipText).text = it.toHtmlText()
            } ?: run { itemView.findViewById<ThemedTextView>(R.id.tvStartClipText).text = "" }
            data.imageUrl?.let {
                val imageView = itemView.findViewById<HDImageView>(R.id._IVStartClipImage)
                Glide.with(imageView).load(it).into(imageView)
            }

            val video = (data.modelIdentifier as FeedDataItem).getVideo()
            // Every item without a video uses the same key, -1, in the store.
            val cbinId = video?.cbinId ?: -1
            val expanded = itemView.findViewById<ThemedTextView>(R.id.tvStartClipText)
            val store = ItemStateStore
            // Restores the stored state: seen means fully expanded with the collapse icon, and
            // anything else means two lines with the expand icon. Each branch changes the view
            // only when maxLines differs. For example, a seen clip bound into a view still at two
            // lines is switched to Integer.MAX_VALUE.
            if (store.isSeen(cbinId)) {
                if (expanded.maxLines != Integer.MAX_VALUE) {
                    itemView.findViewById<AppCompatImageView>(R.id.ivStartClipTextExpand).setImageResource(R.drawable.ic_collapse_item)
                    expanded.maxLines = Integer.MAX_VALUE
                    expanded.requestLayout()
                    store.markSeen(cbinId)
                }
            } else {
                if (expanded.maxLines != 2) {
                    itemView.findViewById<AppCompatImageView>(R.id.ivStartClipTextExpand).setImageResource(R.drawable.ic_expand_item)
                    expanded.maxLines = 2
                    expanded.requestLayout()
                    store.markUnseen(cbinId)
                }
            }
            // set expand handler
            itemView.findViewById<AppCompatImageView>(R.id.ivStartClipTextExpand).setOnClickListener {
                onExpandClick(this, data, it)
            }
        }

        override fun getTrackingParams(): TrackParamsProvider? {
            // as? gives null instead of throwing when modelIdentifier is not a FeedDataItem.
            return data?.modelIdentifier as? FeedDataItem
        }

        // Toggles the body between two lines and unlimited lines. It then stores the new state
        // under the same cbinId key (or -1) that bindData reads, and swaps the icon to match.
        private fun onExpandClick(viewHolder: StartClipViewHolder, data: ClipData, view: View) {
            val expanded = itemView.findViewById<ThemedTextView>(R.id.tvStartClipText)
            expanded.toggleCollapse(2, onToggle = {
                val cbinId = it.let {
                    val video = (data.modelIdentifier as FeedDataItem).getVideo()
                    video?.cbinId ?: -1
                }

                if (it) { // is now collapsed
                    ItemStateStore.markUnseen(cbinId)
                    viewHolder.itemView.findViewById<AppCompatImageView>(R.id.ivStartClipTextExpand).setImageResource(R.drawable.ic_expand_item)
                } else {
                    ItemStateStore.markSeen(cbinId)
                    viewHolder.itemView.findViewById<AppCompatImageView>(R.id.ivStartClipTextExpand).setImageResource(R.drawable.ic_collapse_item)
                }
            })
        }

        private fun onRowClick(viewHolder: StartClipViewHolder, item: StartClipItem, view: View) {
            item.clickAction?.invoke(viewHolder.data?.modelIdentifier)
        }
    }
}
