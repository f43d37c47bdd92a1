/*
 * Supplies the NavigationHandler; create always returns the default provider, whose createHandler
 * builds a new DefaultNavigationHandler on each call.
 */
package app.navigation

interface NavigationProvider {
    fun createHandler(): NavigationHandler

    companion object {
        fun create(): NavigationProvider = DefaultNavigationProvider()

        class DefaultNavigationProvider : NavigationProvider {
            override fun createHandler(): NavigationHandler = DefaultNavigationHandler()
        }
    }
}
