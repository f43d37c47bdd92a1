/*
 * Holds a quiz as a list of QuizData entries with result texts; its open_until date supplies the
 * openingTime that InteractiveItemOpening requires, and every field is read-only and null by
 * default.
 */
package rtl2.whitelabel.core.feed.data.innernewsitem

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import rtl2.whitelabel.core.feed.data.DateString
import rtl2.whitelabel.core.interactive.InteractiveItemOpening

@Keep
data class PowerQuiz(
    val data: List<QuizData>? = null,
    @SerializedName("open_until")
    val openUntil: DateString? = null,
    @SerializedName("result_texts")
    val resultTexts: List<Results>? = null
) : InteractiveItemOpening {
    override val openingTime: String?
        get() = openUntil?.date
}
