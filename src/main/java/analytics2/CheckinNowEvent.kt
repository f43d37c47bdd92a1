/*
 * Singleton event; key "checkin_now" pairs with "click checkin-now button".
 */
package analytics2

object CheckinNowEvent : AnalyticsEvent("checkin_now", "click checkin-now button")
