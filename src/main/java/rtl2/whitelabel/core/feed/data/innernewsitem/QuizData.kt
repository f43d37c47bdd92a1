/*
 * Gson-mapped quiz question holding its text, answer options, image address and an integer for the
 * correct answer; only id has no default.
 */
package rtl2.whitelabel.core.feed.data.innernewsitem

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class QuizData(
	var question: String? = null,
	@SerializedName("correct_answer") var correctAnswer: Int = 0,
	var options: List<QuizOption> = emptyList(),
	@SerializedName("id") var id: Int,
	@SerializedName("image") var imageUrl: String? = null
)
