/*
 * Formats the chosen voting options as text. Paired voting gives a section title line followed by
 * lines that pair left-column and right-column option names. Other voting gives a single
 * comma-separated list of names. Order follows the HashMap's iteration order, not the order
 * entries were put in.
 */
package app.voting2

import rtl2.whitelabel.core.voting.data.VotingModel
import rtl2.whitelabel.core.voting.data.VotingOption

object VotingTextBuilder {
   private fun buildPairedText(votingModel: VotingModel, votingOptions: HashMap<Long, VotingOption>): String {
       val sb = StringBuilder()
       // A null sections config or a null title appends the text "null", because that is how
       // StringBuilder appends a null String.
       sb.append(votingModel.votingSectionsConfig?.sectionTitle)
       sb.append(":")
       sb.append("\n")

       val leftColumn = mutableListOf<VotingOption>()
       val rightColumn = mutableListOf<VotingOption>()

       votingOptions.entries.forEach {
           // The option's isRightColumn flag alone decides its column.
           if (it.value.isRightColumn) {
               rightColumn.add(it.value)
           } else {
               leftColumn.add(it.value)
           }
       }

       // Pairs left and right options by position in the map's iteration order. Options without a
       // partner at the same index in the other column are left out.
       leftColumn.forEachIndexed { index, vo ->
           val secondVo = rightColumn.getOrNull(index) ?: return@forEachIndexed
           // For example, left options A and B with right option C produce the single line "A &
           // C".
           sb.append(vo.name)
           sb.append(" & ")
           sb.append(secondVo.name)
           sb.append("\n")
       }

       return sb.toString()
   }

    private fun buildCandidatesText(votingOptions: HashMap<Long, VotingOption>): String {
        val stringBuilder = StringBuilder()
        val length: Int
        votingOptions.entries.forEach {
            val votingOption: VotingOption? = it.value
            // A null option or null name appends "null" here as well.
            stringBuilder.append(votingOption?.name)
            stringBuilder.append(", ")
        }
        // A non-empty result ends in ", ", which is cut off: names A and B build "A, B, " (6
        // chars), and substring(0, 4) returns "A, B". An empty map returns "".
        return if (stringBuilder.toString() != "") {
            length = stringBuilder.toString().length
            stringBuilder.toString().substring(0, length - 2)
        } else {
            stringBuilder.toString()
        }
    }

    fun formatOptions(votingModel: VotingModel, votingOptions: HashMap<Long, VotingOption>): String {
        return if (votingModel.isPairedVoting) {
            buildPairedText(votingModel, votingOptions)
        } else {
            buildCandidatesText(votingOptions)
        }
    }
}
