package analytics2

/**
 * Holder of keys that carry no event of their own.
 */
object TrackingKeys {
    object EMPTY : AnalyticsEvent("empty")
}
