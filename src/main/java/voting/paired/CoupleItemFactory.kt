/*
 * Builds empty couple rows for paired voting, each a recycler item wrapping new couple data that
 * shares one remove callback.
 */
package voting.paired

import rtl2.whitelabel.common.recyclerv2.RecyclerItem

object CoupleItemFactory {
    private fun createCouple(onRemovePairedVoteListener: ((CoupleItemData) -> Unit)?): RecyclerItem<*> {
        val coupleItemData =
            CoupleItemData(onRemoveClickListener = onRemovePairedVoteListener)
        return CoupleItem(coupleItemData)
    }

    fun createCouples(
        numberOfCouples: Int,
        onRemovePairedVoteListener: ((CoupleItemData) -> Unit)?
    ): List<RecyclerItem<*>> {
        val couples = mutableListOf<RecyclerItem<*>>()
        // A count of zero or less yields an empty list, since repeat then runs no iterations.
        repeat(numberOfCouples) {
            couples.add(createCouple(onRemovePairedVoteListener))
        }
        return couples
    }
}
