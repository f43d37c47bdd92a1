/*
 * Enumerates feed categories, which Gson maps from lowercase JSON strings such as "musik".
 */
package rtl2.whitelabel.core.feed.data

import com.google.gson.annotations.SerializedName
import java.util.Locale

enum class CategoryType {
    @SerializedName("musik")
    MUSIK,

    @SerializedName("interview")
    INTERVIEW,

    @SerializedName("news")
    NEWS;
    /**
     * Uppercases the constant name using German locale rules, so MUSIK still comes back as MUSIK.
     */
    fun getName(): String = name.uppercase(Locale.GERMAN)
}
