/*
 * Both keys are built from screenName, so "home" gives "view home screen", a null name gives "view
 * null screen", and equality compares screenName.
 */
package analytics2

data class ViewScreenKey(private val screenName: String?) :
        AnalyticsEvent("view $screenName screen", "view $screenName screen")
