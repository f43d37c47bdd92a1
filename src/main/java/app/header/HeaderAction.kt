/*
 * Names each header control whose click HeaderViewBinder forwards to listeners.
 */
package app.header

enum class HeaderAction {
    ON_USER_ACTION,
    ON_WEB_REFRESH_ACTION,
    ON_WEB_BACK_ACTION,
    ON_CLOSE_ACTION,
    ON_RIGHT_SIDE_ACTION
}
