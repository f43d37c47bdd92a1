/*
 * Pushes poll results into the option rows already in the list. Each image or text option row gets
 * its percent, answered flag, result flag and visibility set in place, then is refreshed with its
 * data as the change payload; nothing changes when the caller asks for percentages to stay hidden.
 */
package app.poll

import app.feed2.FeedAdapter
import app.util.Logger
import poll.PollImageItem
import poll.PollOptionWrapper
import poll.PollTextItem

class PollAdapter : FeedAdapter() {

    /**
     * Set on every call, even when false, so callers can tell whether results were already
     * revealed.
     */
    var percentageShown = false
        private set

    fun updatePollResults(
        shouldPercentageBeShown: Boolean,
        userParticipated: Boolean,
        answeredPollOptionId: Int
    ) {
        percentageShown = shouldPercentageBeShown
        Logger.logDebug("POLL: Should percentage be shown: $shouldPercentageBeShown")
        if (shouldPercentageBeShown) {
            Logger.logDebug("POLLADAPTER: Update percentage: $shouldPercentageBeShown")
            items.forEachIndexed { index, item ->
                if (item is PollImageItem || item is PollTextItem) {
                    val pollPercentage = (item.data as PollOptionWrapper).result.percent
                    val currentItemPollId = item.data.option.id
                    Logger.logDebug("POLL UPDATING - Poll: ${item.data.option.text}")
                    // True only for the row whose option id equals the answered id.
                    item.data.maxResult = currentItemPollId == answeredPollOptionId
                    item.data.percent = pollPercentage
                    item.data.showResult = shouldPercentageBeShown
                    item.data.visible = userParticipated
                    notifyItemChanged(index, item.data)
                }
            }
        }
    }
}
