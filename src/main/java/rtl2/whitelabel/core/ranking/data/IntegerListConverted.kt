/*
 * Lets Room store a List<Int> in one text column as comma-separated numbers, so [4, 1, 9] is
 * stored as "4,1,9" and read back the same way.
 */
package rtl2.whitelabel.core.ranking.data

import androidx.room.TypeConverter

object IntegerListConverted {

    @TypeConverter
    @JvmStatic
    fun toList(ints: String): List<Int> {
        val intList = mutableListOf<Int>()
        // An empty list is stored as an empty string
        if (ints.isEmpty()) return intList
        val split = ints.split(",")

        // A part that is not a whole number makes toInt throw NumberFormatException.
        split.forEach { intList.add(it.toInt())}

        return intList
    }

    @TypeConverter
    @JvmStatic
    fun toString(list: List<Int>): String {
        var s  = ""

        list.forEachIndexed { index, it ->
            s += it
            // Commas go only between elements, so there is no trailing comma.
            if (index != list.lastIndex)
                s += ","
        }
        return s
    }
}
