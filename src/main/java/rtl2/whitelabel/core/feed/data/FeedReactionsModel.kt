/*
 * Models reaction counts for one feed item. Each reaction refreshes its display string whenever
 * its count is set, and increments or decrements clamp at zero.
 */
package rtl2.whitelabel.core.feed.data

import androidx.annotation.Keep
import java.util.Locale

@Keep
data class FeedReactionsModel(var feedItemId: Int? = 0,
                              var reactions: List<ReactionsModel>? = null) {

    @Keep
    data class ReactionsModel(var id: Int) {

        /**
         * Starts as "0" because the setter does not run for the initial value.
         */
        var formattedValue: String? = "0"

        var value = 0
            set(value) {
                field = value
                // For example, 1234567 with a comma-grouping locale gives "1,234,567", which
                // becomes "1.234.567".
                formattedValue = String.format(Locale.getDefault(), "%,d", value).replace(',', '.')
            }

        fun incrementValue(): Int {
            value = maxOf(0, value + 1)
            return value
        }

        fun decrementValue(): Int {
            // At 0 this stays 0, so counts never go negative.
            value = maxOf(0, value - 1)
            return value
        }

        /**
         * Compares id and count only and ignores formattedValue, so a list whose counts change
         * compares unequal.
         */
        override fun equals(other: Any?): Boolean {
            val objectCompared = other as? ReactionsModel
            return objectCompared != null && objectCompared.id == id && objectCompared.value == value
        }

        override fun hashCode(): Int {
            // For example, id 2 with value 5 gives 67.
            return 31 * id + value
        }
    }
}
