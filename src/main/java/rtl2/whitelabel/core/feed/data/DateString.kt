/*
 * Wraps a single nullable date string; no format is parsed or checked.
 */
package rtl2.whitelabel.core.feed.data

data class DateString (
    val date: String?
)
