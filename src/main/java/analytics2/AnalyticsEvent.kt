/*
 * Sealed base for every event: a public key plus an optional private second key that defaults to
 * null. Being sealed, all subtypes sit in this package and module.
 */
package analytics2

sealed class AnalyticsEvent(
        val key: String,
        private val amplitudeKey: String? = null
) {
}
