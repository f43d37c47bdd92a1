/*
 * Pairs a voting option with an optional callback for when it is selected.
 */
package app.voting3

import rtl2.whitelabel.core.voting.data.VotingOption

data class VotingOptionItemData(
    val votingOption: VotingOption,
    val optionSelectListener: ((VotingOption) -> Unit)?
)
