/*
 * Holds the data and settings used to create recycler rows. Each with* call sets one field and
 * returns the same instance, so calls can be chained. Fields can be read publicly but are set only
 * through these methods. Destructuring yields data, the emoji model and the listener, in that
 * order.
 */
package app.feed

import rtl2.whitelabel.core.config.configinnerclasses.SegmentControlData
import rtl2.whitelabel.core.feed.data.EmojiReactionsModel
import app.feed.reactions.FeedItemActionListener

class RvItemBuilder<T> {
    /**
     * Null until withItemHeight is called; itemHeight reports it as 0 in that case.
     */
    private var itemHeightValue: Int? = null
    /**
     * Defaults to true. createItem builds plain rows only when this is exactly false, so a null
     * value keeps the boxed path.
     */
    var booleanLayout: Boolean? = true
        private set
    var commonItemsInterface: FeedItemActionListener? = null
        private set
    var segmentControlData: SegmentControlData? = null
        private set
    var emojiReactionsModel: EmojiReactionsModel? = null
        private set
    @Suppress("UNCHECKED_CAST")
    var data: T = Unit as T
        private set

    val itemHeight: Int
        get() = itemHeightValue ?: 0

    val segmentControl: SegmentControlData?
        get() = segmentControlData

    operator fun component1() = data
    operator fun component2() = emojiReactionsModel
    operator fun component3() = commonItemsInterface

    fun withBoxedLayout(boxedLayout: Boolean?): RvItemBuilder<T> {
        this.booleanLayout = boxedLayout
        return this
    }

    fun withSegmentControl(segmentedControlData: SegmentControlData?): RvItemBuilder<T> {
        this.segmentControlData = segmentedControlData
        return this
    }

    fun withEmojiReactions(emojiReactionsModel: EmojiReactionsModel?): RvItemBuilder<T> {
        this.emojiReactionsModel = emojiReactionsModel
        return this
    }

    fun withCommonItemsInterface(commonRVItemsInterface: FeedItemActionListener?): RvItemBuilder<T> {
        this.commonItemsInterface = commonRVItemsInterface
        return this
    }

    fun withData(data: T): RvItemBuilder<T> {
        this.data = data
        return this
    }

    fun withItemHeight(itemHeight: Int): RvItemBuilder<T> {
        this.itemHeightValue = itemHeight
        return this
    }
}
