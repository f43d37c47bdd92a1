/*
 * Splits people into active and dropped-out lists, and isEmpty is true only when both lists are
 * empty.
 */
package rtl2.whitelabel.core.feed.data.innernewsitem

data class People(
        val activeModels: List<Person>,
        val droppedOutModels: List<Person>
) {
    fun isEmpty(): Boolean =
            activeModels.isEmpty() && droppedOutModels.isEmpty()
}
