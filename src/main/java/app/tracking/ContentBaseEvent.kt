/*
 * Base for content events that records content type, title, item id and account name as
 * dimensions, turning null inputs into empty strings, while a null topic adds no topic dimension
 * at all.
 */
package app.tracking

abstract class ContentBaseEvent(
    contentType: String?,
    title: String?,
    itemId: String?,
    accountName: String?,
    topic: String?
) : BaseEvent() {
    init {
        addContentTypeParam(contentType ?: "")
        addTitleParam(title ?: "")
        addItemIdParam(itemId ?: "")
        addAccountNameParam(accountName ?: "")
        addTopicParam(topic)
    }

    private fun addTopicParam(topic: String?): TrackEvent {
        if (topic != null) {
            addDimension("content_topic", 37, topic)
        }
        return this
    }
}
