/*
 * Holds only a private token constant inside a companion object.
 */
package rtl2.whitelabel.core.tracking

class InstabugTracker {
    companion object {
        private const val TOKEN = "YOUR_INSTABUG_TOKEN"
    }
}
