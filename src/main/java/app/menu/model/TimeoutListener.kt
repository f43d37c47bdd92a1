/*
 * Declares a single no-argument callback, timeout, for implementers to receive.
 */
package app.menu.model

interface TimeoutListener {
    fun timeout()
}
