/*
 * Fails the chain, calling the fail action with null, when the text is null or empty; otherwise
 * passes on.
 */
package app.middleware

import android.text.Editable

class EmptyTextMiddleware(private val text: Editable?, private val action: ((Any?) -> Unit)? = null) : Middleware(action) {

    override fun handle(): Boolean {
        return if (text.isNullOrEmpty()) {
            fail()
        } else {
            callNext()
        }
    }
}
