/*
 * Models a swipe item with a left and a right answer, whose per-option vote counts sit in
 * data.results. Results are first seeded with zero counts, one per option id, then counts from an
 * API list are copied in by id; if results is still null, merging does nothing.
 */
package rtl2.whitelabel.core.feed.data.innernewsitem

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import rtl2.whitelabel.core.feed.data.DateString
import rtl2.whitelabel.core.interactive.InteractiveItemOpening

@Keep
class Swiper : InteractiveItemOpening {
    var data: SwiperData? = null
    @SerializedName("answer_left") var answerLeft: String? = null
    @SerializedName("answer_right") var answerRight: String? = null

    var id: Int = 0

    @SerializedName("open_until") var openUntil: DateString? = null

    fun generateEmptyResultsIfNeeded() {
        if (data?.results == null) {
            data?.results = arrayListOf()

            data?.options?.forEach {
                val result = SwiperResult()
                result.id = it.id
                data?.results?.add(result)
            }
        }
    }

    fun mergeResults(apiResults: List<SwiperResult>) {
        val localResults = data?.results ?: return
        for (apiResult in apiResults) {
            for (localResult in localResults) {
                if (localResult.id == apiResult.id) {
                    localResult.answerLeftCount = apiResult.answerLeftCount
                    localResult.answerRightCount = apiResult.answerRightCount

                    // Stops at the first local match, so later local entries with a duplicate id
                    // keep their counts.
                    break
                }
            }
        }
    }

    override val openingTime: String?
        get() = openUntil?.date
}
