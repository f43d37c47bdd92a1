package rtl2.whitelabel.utils

/**
 * Wraps content that can be consumed only once.
 */
open class ConsumableEvent<out T>(private val content: T) {

    private var consumed: Boolean = false

    /**
     * @return null if the content has already been used, otherwise the content
     * and sets the flag to consumed.
     */
    fun consume(): T? {
        // The first call returns the content and every later call returns null, even when the
        // content itself is null.
        return when (consumed) {
            true -> null
            else -> {
                consumed = true
                content
            }
        }
    }
}
