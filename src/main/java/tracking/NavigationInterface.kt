package tracking

/**
 * Passed with each newly seen item into its navigation tracking event.
 */
interface NavigationInterface {
    fun getDestination(): String
}
