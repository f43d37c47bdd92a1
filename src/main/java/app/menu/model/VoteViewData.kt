/*
 * Immutable data class pairing an active flag and start and end millisecond values with a button
 * visibility style.
 */
package app.menu.model

import rtl2.whitelabel.core.config.configinnerclasses.VotingButtonVisibility

data class VoteViewData(
    val isActive: Boolean,
    val startInMillis: Long,
    val endInMillis: Long,
    val buttonStyle: VotingButtonVisibility
)
