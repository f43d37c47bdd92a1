package buttons

/**
 * Button family a build uses; AppInfo.brandType gives this build's.
 */
enum class ButtonKind {
    LOVE_ISLAND,
    BTN_K50
}
