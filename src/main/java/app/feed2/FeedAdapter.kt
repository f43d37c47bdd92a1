package app.feed2

import mellario.MellaRioItem
import rtl2.whitelabel.common.recyclerv2.RecyclerAdapter

open class FeedAdapter : RecyclerAdapter() {

    // Updates the question data of every interactive header item and refreshes it.
    fun updateQuestionItems(title: String?, imageUrl: String?, questionsFormat: String?) {
        // Every header item gets the same values, and null arguments overwrite existing ones. The
        // data object is passed as the payload, so holders can do a partial rebind.
        items.forEachIndexed { index, item ->
            if (item is MellaRioItem) {
                item.data.title = title
                item.data.questionImage = imageUrl
                item.data.questionsFormat = questionsFormat
                notifyItemChanged(index, item.data)
            }
        }
    }

}
