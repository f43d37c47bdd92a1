/*
 * One quiz answer option: its text and an integer id, defaulting to 0.
 */
package rtl2.whitelabel.core.feed.data.innernewsitem

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class QuizOption(
	@SerializedName("text") var text: String? = null,
	var id: Int = 0
)
