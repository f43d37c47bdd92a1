/*
 * Data-class event with the fixed key "select_screen" and a null second key; instances compare
 * equal by screenName alone.
 */
package analytics2

data class SelectScreenKey(private val screenName: String?) :
        AnalyticsEvent("select_screen")
