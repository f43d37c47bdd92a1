package rtl2.whitelabel.core.utils

const val TAG = "WhiteLabel"

// Logging output is disabled; these functions only keep the call sites.

@JvmOverloads
fun logd(message: String, tag: String = TAG) {
}

@JvmOverloads
fun logi(message: String, tag: String = TAG) {
}

@JvmOverloads
fun logw(message: String, tag: String = TAG) {
}

@JvmOverloads
fun loge(message: String, tag: String = TAG) {
}

fun loge(message: String, throwable: Throwable) {
}

/**
 * Logs at error level and returns the receiver, so it can sit inside a chain.
 */
fun <T> T.log(tag: String = TAG): T {
    loge(this.toString(), tag)
    return this
}
