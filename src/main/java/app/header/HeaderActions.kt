package app.header

/**
 * Callbacks of the web header's options menu, in the order of its first, second and third option.
 */
interface HeaderActions {
    fun onBackClick()
    fun onRefreshClick()
    fun onShareClick()
}
