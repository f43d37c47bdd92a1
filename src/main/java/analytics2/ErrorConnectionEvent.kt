/*
 * Key-only singleton event; no second key is supplied, so it is null.
 */
package analytics2

object ErrorConnectionEvent : AnalyticsEvent("error_connection")
