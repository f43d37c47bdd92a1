/*
 * Supplies the destination that is sent with navigation tracking events.
 */
package tracking

interface NavigationInterface {
    val destination: String
}
