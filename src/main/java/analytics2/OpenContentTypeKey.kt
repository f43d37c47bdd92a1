package analytics2

/**
 * Data-class event with a fixed key and second key "open <contentType>"; a null contentType yields
 * "open null", and equality compares contentType.
 */
data class OpenContentTypeKey(private val contentType: String?) :
        AnalyticsEvent("open content", "open $contentType")
