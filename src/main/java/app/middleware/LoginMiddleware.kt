/*
 * Fails the chain with a null fail argument when UserRepository reports no logged-in user;
 * otherwise passes to the next middleware.
 */
package app.middleware

import rtl2.whitelabel.core.user.UserRepository

class LoginMiddleware(private val action: ((Any?) -> Unit)?) : Middleware(action) {

    override fun handle(): Boolean {
        return if (!UserRepository.isUserLoggedIn()) {
            fail()
        } else {
            callNext()
        }
    }
}
