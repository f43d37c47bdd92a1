/*
 * Returns a new builder holding the given data and a copy of every other setting from the
 * receiver, which stays unchanged; an unset item height is copied as 0.
 */
package app.feed

fun <T> RvItemBuilder<*>.copyWithData(data: T): RvItemBuilder<T> {
    return RvItemBuilder<T>().withData(data = data)
        .withBoxedLayout(boxedLayout = this.booleanLayout)
        .withEmojiReactions(emojiReactionsModel = this.emojiReactionsModel)
        .withSegmentControl(segmentedControlData = this.segmentControlData)
        .withCommonItemsInterface(commonRVItemsInterface = this.commonItemsInterface)
        .withItemHeight(itemHeight = this.itemHeight)
}
