/*
 * Pairs a poll option with its result and adds mutable display state that the view holders read
 * when binding: result shown, top result, percent and visibility.
 */
package poll

import rtl2.whitelabel.core.feed.data.innernewsitem.PollOption
import rtl2.whitelabel.core.feed.data.innernewsitem.PollResult

data class PollOptionWrapper(
    val option: PollOption,
    val result: PollResult
) {
    /**
     * Properties declared in the body are left out of the data class's generated equals and
     * hashCode, which is why both are overridden below.
     */
    var maxResult = false
    var showResult = false
    var percent = 0f
    var visible = true

    val imageUrl: String? get() = option.image
    val text: String? get() = option.text

    // Also compares the mutable display state, so changed results are detected as updates
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PollOptionWrapper

        if (option != other.option) return false
        if (result != other.result) return false
        if (maxResult != other.maxResult) return false
        if (showResult != other.showResult) return false
        if (percent != other.percent) return false
        return visible == other.visible
    }

    /**
     * Mixes the same six fields as equals, in the same order, with factor 31, so equal wrappers
     * hash alike. Changing a field after the wrapper is stored in a hashed collection changes its
     * hash.
     */
    override fun hashCode(): Int {
        var hash = option.hashCode()
        hash = 31 * hash + result.hashCode()
        hash = 31 * hash + maxResult.hashCode()
        hash = 31 * hash + showResult.hashCode()
        hash = 31 * hash + percent.hashCode()
        hash = 31 * hash + visible.hashCode()
        return hash
    }
}
