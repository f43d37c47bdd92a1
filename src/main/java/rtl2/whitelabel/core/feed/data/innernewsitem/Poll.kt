/*
 * Models a poll feed item whose results are filled in two steps: generateEmptyResultsIfNeeded
 * creates a zeroed entry per option, then mergeResults copies votes and percent from an API
 * response onto entries with matching ids; openingTime reads the open_until date.
 */
package rtl2.whitelabel.core.feed.data.innernewsitem

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import rtl2.whitelabel.core.feed.data.DateString
import rtl2.whitelabel.core.interactive.InteractiveItemOpening

@Keep
class Poll : InteractiveItemOpening {
    override val openingTime: String?
        get() = openUntil?.date

    var data: PollData? = null
    var id: Int = 0

    @SerializedName("open_until")
    var openUntil: DateString? = null
    var type: PollTypes? = null

    fun generateEmptyResultsIfNeeded() {
        // Runs only when results are null; options with ids 3 and 7 yield two results with zero
        // votes and those ids.
        if (data?.results?.size == null) {
            data?.results = ArrayList()
            data?.options?.forEach {
                val r = PollResult(0,0.0f,0)
                r.id = it.id
                data?.results?.add(r)
            }
        }
    }

    fun mergeResults(pollApiResults: PollApiResults?) {
        if (pollApiResults?.options != null) {
            data?.results?.let { oldResults ->
                val newResults = pollApiResults.options ?: ArrayList()
                // API results whose id has no existing entry are dropped, so the empty entries
                // must be created first.
                for (new in newResults) {
                    for (old in oldResults) {
                        if (old.id == new.id) {
                            old.percent = new.percent
                            old.votes = new.votes
                            break
                        }
                    }
                }
            }
        }
    }

    enum class PollTypes{
        @SerializedName("text")
        TEXT,
        @SerializedName("image")
        IMAGE
    }
}
