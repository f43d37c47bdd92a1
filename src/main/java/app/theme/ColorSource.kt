/*
 * Declares a single required color, dividerColor, with no default.
 */
package app.theme

interface ColorSource {
    val dividerColor: Int
}
