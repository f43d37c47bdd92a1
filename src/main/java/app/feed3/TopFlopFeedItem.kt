/*
 * Shows a top/flop feed entry as a horizontal pager. An optional preview page comes first when the
 * entry has an image, followed by one page per option, all with the same computed height. The
 * holder wires a PageAdapter, a page indicator and a page-change listener once in init. bindData
 * rebuilds the pages for each bound entry and clears the swipe flag. The first page-swiped
 * callback per binding reports a swipe action, and a top or flop press on an option page reports
 * an answer action. update swaps in a new FeedDataItem and refreshes option states in place
 * without rebuilding pages.
 */
package app.feed3

import android.view.View
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import app.auth.ResourceIds
import app.ext.dpToPx
import app.ext.getDimension as getDimension2
import app.ext.pxToDp
import com.rd.PageIndicatorView2
import com.rd.draw.data.RtlMode
import de.rtl2apps.loveisland.R
import feed.topflop.action.FeedItemAction
import feed.topflop.action.TopFlopActionFactory
import kotlin.math.roundToInt
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.PageAdapter
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.topFlop.data.TopFlopOption
import rtl2.whitelabel.core.topFlop.data.TopFlopOptionState
import rtl2.whitelabel.core.topFlop.data.TopFlopType

class TopFlopFeedItem(itemData: FeedItemData) : RecyclerItem<FeedItemData>(itemData) {

    class FeedViewHolder(view: View) : BaseFeedViewHolder(view) {
        override fun getPinnedView(): View? {
            return containerView.findViewById(ResourceIds.pinnedView)
        }

        private val adapter = PageAdapter()

        /**
         * Built once in init and kept so that bindData can reset it to its initial page on every
         * rebind.
         */
        private val pageChangeCallback: PageChangeListener

        /**
         * Computed once per holder from the screen width, so every page of every entry bound to
         * this holder gets the same height.
         */
        private val pagerHeight: Int

        /**
         * Limits the swipe action to at most one report per binding; bindData sets it back to
         * false.
         */
        private var actionDone: Boolean = false

        init {
            val viewPager = containerView.findViewById<ViewPager2>(ResourceIds.vpTopFlop)
            viewPager.adapter = adapter
            pageChangeCallback = PageChangeListener.PageChangeListenerBuilder()
                .withViewPager(viewPager)
                .withAdapter(adapter)
                .withPageIndicatorView(containerView.findViewById(ResourceIds.pageIndicatorView))
                .withPageSwipedListener {
                    if (actionDone.not()) {
                        // If the bound data or its listener is null, nothing is sent, but
                        // actionDone still becomes true below.
                        data?.actionListener?.onTopFlopClicked(
                            getDefaultAction()
                        )
                        actionDone = true
                    }
                }
                .build()
            // Registered once per holder, so this same callback serves every entry the recycled
            // holder later binds.
            viewPager.registerOnPageChangeCallback(pageChangeCallback)

            // Page height: page width at a 1920x1080 aspect ratio plus the headline.
            val viewPagerWidth =
                viewPager.context.resources.displayMetrics.widthPixels - getDimension2(R.dimen.feed_item_side_margin) * 2
            // Only the aspect part is truncated before the headline is added. For example, a 1080
            // px screen with 16 px side margins gives a width of 1048, and 1048 * 1080 / 1920 =
            // 589.5, truncated to 589. Adding a 48 px headline gives 637.0, which rounds to 637.
            pagerHeight = ((viewPagerWidth * 1080f / 1920f).toInt() +
                    getDimension2(R.dimen.top_flop_headline_height)).roundToInt()
        }

        override fun bindData(itemData: FeedItemData) {
            // Both resets are needed because holders are recycled: a new entry must be able to
            // fire its own swipe action and start from the initial page.
            actionDone = false
            pageChangeCallback.setInitialPage(true)

            val image = itemData.feedDataItem.image
            // With no top/flop data or no options, the method returns early before showItems, so
            // the pager keeps the pages from the previous binding.
            val topFlopData = itemData.feedDataItem.topFlop ?: return
            val options = topFlopData.data?.options ?: return

            // The count includes the preview page when an image exists: three options with an
            // image give 4 pages, and without one give 3.
            val count = when {
                image.isNullOrEmpty() -> options.size
                else -> options.size + 1
            }
            with(containerView.findViewById<PageIndicatorView2>(ResourceIds.pageIndicatorView)) {
                setCount(count)
                // The indicator is hidden when there is only one page, for example one option and
                // no image.
                isVisible = count > 1
                setRadius(4.dpToPx().pxToDp().roundToInt())
            }

            // Builds one page per option, in option order, each at pagerHeight.
            val optionRvItems = options.mapIndexed { index, option ->
                createOptionItem(index, option, itemData, pagerHeight)
            }.toMutableList()

            // The preview page comes first when the feed item has an image.
            if (!image.isNullOrEmpty()) {
                // The preview page wraps the same feed entry in its own FeedItemData.
                val previewData = FeedItemData(itemData.feedDataItem)
                optionRvItems.add(0, TopFlopPreviewItem(previewData, pagerHeight))
            }

            showItems(optionRvItems)
        }

        private fun createOptionItem(
            idx: Int,
            option: TopFlopOption,
            itemData: FeedItemData,
            itemHeight: Int
        ): RecyclerItem<*> {
            val topFlopData = itemData.feedDataItem.topFlop
            // States are matched by option id here, as in update. A missing state falls back to a
            // default.
            val topFlopState =
                topFlopData?.data?.states?.firstOrNull { it.topFlopResult?.optionId == option.id } ?: TopFlopOptionState()

            // Reads itemData.feedDataItem only when a button is pressed; buildOptionAction adds
            // the pressed type and the option id.
            val actionListener: (TopFlopType, Int) -> Unit = { type, id ->
                itemData.actionListener?.onTopFlopClicked(
                    buildOptionAction(itemData.feedDataItem, type, id)
                )
            }
            val data = TopFlopOptionData(option, topFlopState, actionListener)
            return TopFlopOptionItem(data, itemHeight)
        }

        private fun showItems(optionItems: List<RecyclerItem<*>>) {
            adapter.setItems(optionItems)

            // After the pages are replaced, the pager jumps to the adapter's selectedPosition
            // without animation. The indicator is then reset to the first dot, with no partial
            // progress and RTL mirroring off.
            containerView
                .findViewById<ViewPager2>(ResourceIds.vpTopFlop)
                .setCurrentItem(adapter.selectedPosition, false)

            containerView.findViewById<PageIndicatorView2>(ResourceIds.pageIndicatorView).apply {
                setRtlMode(RtlMode.Off)
                setProgress(0, 0f)
                setSelected(0)
            }
        }

        /**
         * Ignores any payload that is not a FeedDataItem. Pages are not rebuilt, and the preview
         * page is left alone. Each option page gets the state whose result optionId matches its
         * option, or a default state, and then the whole adapter redraws.
         */
        override fun update(payload: Any) {
            if (payload !is FeedDataItem) return
            data?.feedDataItem = payload

            adapter.items
                .filterIsInstance<TopFlopOptionItem>()
                .forEach { itemData ->
                    itemData.data?.state =
                        payload.topFlop?.data?.states?.firstOrNull { it.topFlopResult?.optionId == itemData.data?.option?.id }
                            ?: TopFlopOptionState()
                }
            adapter.notifyDataSetChanged()
        }

        private fun buildOptionAction(
            feedDataItem: FeedDataItem,
            pressedType: TopFlopType,
            optionId: Int
        ): FeedItemAction {
            return TopFlopActionFactory.createAnswerAction(
                feedDataItem,
                optionId,
                pressedType
            )
        }

        /**
         * Used for swipe reports; with no bound data, the action is built from a
         * default-constructed FeedDataItem.
         */
        private fun getDefaultAction(): FeedItemAction {
            val feedDataItem = data?.feedDataItem ?: FeedDataItem()
            return TopFlopActionFactory.createSwipeAction(feedDataItem)
        }
    }

    override fun getViewHolder(view: View): BaseViewHolder<FeedItemData> {
        return FeedViewHolder(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.rv_item_top_flop_feed_item
    }

}
