/*
 * The two positions a sheet can take: collapsed or expanded.
 */
package app.audioplayer

enum class SheetState {
    COLLAPSED, EXPANDED
}
