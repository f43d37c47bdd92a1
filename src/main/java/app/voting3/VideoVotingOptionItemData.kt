/*
 * Carries one video option to its row: button state, the session used for the watched lookup, and
 * the click callbacks.
 */
package app.voting3

import rtl2.whitelabel.core.feed.data.innernewsitem.Video
import rtl2.whitelabel.core.voting.data.VotingOption

data class VideoVotingOptionItemData(
    val votingOption: VotingOption,
    var enableVoteButton: Boolean,
    var sessionID: Long?,
    val selectListener: ((VotingOption) -> Unit)?,
    val openVideoListener: ((Video) -> Unit)?
)
