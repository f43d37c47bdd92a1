/*
 * Provides small extensions for null checks, exception swallowing and token substitution in
 * strings.
 */
package rtl2.whitelabel.core.utils

import androidx.annotation.NonNull
import rtl2.whitelabel.core.user.UserRepository

@NonNull
fun CharSequence?.isNotNullOrBlank() = isNullOrBlank().not()

@NonNull
fun CharSequence?.isNotNullOrEmpty() = isNullOrEmpty().not()

@NonNull
inline fun <T : CharSequence> T?.isNotNullOrEmpty(block: (T) -> Unit) {
    if (!this.isNullOrEmpty()) {
        block(this)
    }
}

/**
 * Any Throwable, Errors included, is caught and passed to loge, so the caller carries on as if the
 * block succeeded.
 */
inline fun tryCatch(catchMessage: String? = "Exception thrown: ", catchingBlock: () -> Unit) {
    try {
        catchingBlock()
    } catch (throwable: Throwable) {
        loge("$catchMessage", throwable)
    }
}

inline fun <T> T.ifNotNull(block: (it: T) -> Unit): T {
    if (this != null) {
        block(this)
    }

    // Returns the receiver unchanged whether or not block ran, which allows chaining.
    return this
}

fun String.replaceWhitelabelToken(): String {
    val userToken = UserRepository.userToken
    // Both the {token} and (token) placeholders receive the current user token.
    return replace("{token}", userToken).replace("(token)", userToken)
}
