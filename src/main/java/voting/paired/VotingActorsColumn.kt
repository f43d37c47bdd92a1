/*
 * Groups voting options under a column name.
 */
package voting.paired

import rtl2.whitelabel.core.voting.data.VotingOption

data class VotingActorsColumn(
    val name: String,
    val options: List<VotingOption>
)
