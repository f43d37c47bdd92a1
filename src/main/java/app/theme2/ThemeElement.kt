/*
 * Lists the five view properties a theme can target, by name only.
 */
package app.theme2

enum class ThemeElement {
    BACKGROUND_IMAGE,
    BACKGROUND_COLOR, BACKGROUND_TINT_COLOR,
    TEXT_COLOR, IMAGE_TINT_COLOR
}
