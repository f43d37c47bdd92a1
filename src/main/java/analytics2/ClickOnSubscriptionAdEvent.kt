/*
 * Singleton event whose key and second key are the same string.
 */
package analytics2

object ClickOnSubscriptionAdEvent : AnalyticsEvent("click on subscription ad", "click on subscription ad")
