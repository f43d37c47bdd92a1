/*
 * Quiz item holding one QuizData; openingTime reads the open_until date and is null when that
 * field is missing.
 */
package rtl2.whitelabel.core.feed.data.innernewsitem

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import rtl2.whitelabel.core.feed.data.DateString
import rtl2.whitelabel.core.interactive.InteractiveItemOpening

@Keep
class Quiz : InteractiveItemOpening {
    override val openingTime: String?
        get() = openUntil?.date

    var data: QuizData? = null
    @SerializedName("open_until")
    var openUntil: DateString? = null
}
