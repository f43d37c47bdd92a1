/*
 * Builds the recycler item lists for a ranking screen: a picker avatar per option, one empty
 * numbered place per option, and a results feed. buildOptionItems writes each option's position
 * into its index, which RankingAdapter later uses to reinsert a picker in order. Place items start
 * empty for the adapter to fill. The results feed is a header and spacer, then rows in the result
 * order or in plain option order, then a closing text item.
 */
package ranking

import app.ext.getPreferences
import app.feed.ranking.PlaceItemData
import app.feed.ranking.RankingAvatarItem
import app.feed.ranking.RankingHeaderItem
import app.feed.ranking.RankingPlaceItem
import app.feed.ranking.RankingResultItem
import app.feed.ranking.RankingResultTextItem
import rtl2.whitelabel.common.recyclerv2.ColorSpaceRvItem
import rtl2.whitelabel.common.recyclerv2.MarginSpaceRvItem
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.innernewsitem.RankingData
import rtl2.whitelabel.core.feed.data.innernewsitem.RankingOption
import rtl2.whitelabel.core.ranking.data.RankingModel
import rtl2.whitelabel.core.ranking.data.RankingResult

object RankingItems {
    fun buildOptionItems(
        rankingData: RankingData,
        itemWidth: Float,
        itemHeight: Float,
        selectedOption: ((RankingOption?) -> Unit)?
    ): List<RecyclerItem<*>> {
        return mutableListOf<RecyclerItem<*>>().apply {
            // When side padding is in use, the list counts as not scrollable and gets 5-unit
            // spacers at both ends. With three options that gives spacer, A, B, C, spacer.
            val isScrollable = !getPreferences().useSidePadding()
            rankingData.options?.forEachIndexed { index, rankingOption ->
                rankingOption.index = index
                // Spacers around the first and last picker item
                if (index == 0 && !isScrollable) {
                    add(MarginSpaceRvItem(5))
                }
                add(createPickerItem(rankingOption, itemWidth, itemHeight, selectedOption))
                // Inside the loop options is non-null, so this matches the last element. With a
                // single option, both spacers surround it.
                if (index == rankingData.options?.size?.minus(1) && !isScrollable) {
                    add(MarginSpaceRvItem(5))
                }
            }
        }
    }

    fun buildRemoveItems(
        rankingData: RankingData,
        removeListener: ((RankingOption) -> Unit)?
    ): List<RecyclerItem<*>> {
        return mutableListOf<RecyclerItem<*>>().apply {
            // Places are numbered index + 1 and all start with no option, so there are exactly as
            // many places as options.
            rankingData.options?.forEachIndexed { index, rankingOption ->
                add(
                    RankingPlaceItem(
                        PlaceItemData(null, index + 1),
                        { removeListener?.invoke(it) }
                    )
                )
            }
        }
    }

    fun createPickerItem(
        rankingOption: RankingOption,
        itemWidth: Float,
        itemHeight: Float,
        selectedOption: ((RankingOption?) -> Unit)?
    ) = RankingAvatarItem(rankingOption, itemWidth, itemHeight, selectedOption)

    private fun createOptionItem(
        rankingOption: RankingOption,
        index: Int,
        isHighlighted: Boolean
    ) = RankingResultItem(RankingResultItem.ItemData(rankingOption, index, isHighlighted))

    fun buildFeedItems(
        feedDataItem: FeedDataItem,
        rankigResult: RankingResult?,
        userResults: RankingModel?,
        ranking: RankingData
    ): List<RecyclerItem<*>> = mutableListOf<RecyclerItem<*>>().apply {
        add(RankingHeaderItem(feedDataItem))

        add(ColorSpaceRvItem(25))

        // With no result or an empty ranking, options are listed in their given order, numbered
        // from 1, with no highlight.
        if (rankigResult == null || rankigResult.ranking.isNullOrEmpty()) {
            ranking.options?.forEachIndexed { index, rankingOption ->
                add(createOptionItem(rankingOption, index + 1, false))
                add(ColorSpaceRvItem(8))
            }
        } else {
            rankingResult@ for (unused in emptyList<Unit>()) {}
            rankigResult.ranking?.forEachIndexed { index, optionId ->
                // Highlight places where the user's pick matches the result
                val isResultHighlighted = userResults?.options?.getOrNull(index) == optionId
                // Result ids with no matching option are skipped, but later rows keep index + 1,
                // so place numbers can skip a value.
                ranking.options?.find { it.id == optionId }?.let { option ->
                    add(createOptionItem(option, index + 1, isResultHighlighted))
                    add(ColorSpaceRvItem(8))
                }
            }
        }
        add(RankingResultTextItem())
    }
}
