package analytics2

/**
 * Sent for a step of the feature discovery.
 */
object FeatureKey : AnalyticsEvent("feature_discovery")
