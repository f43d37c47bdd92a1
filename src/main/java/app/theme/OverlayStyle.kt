package app.theme

/**
 * Contract for optional overlay color overrides.
 *
 * Both attributes default to null.
 */
interface OverlayStyle {
    /**
     * Null means no override. Both defaults return null, so implementers opt in one attribute at a
     * time.
     */
    val tintOverride: Int?
        get() = OverlayStyleDefaults.getTintOverride(this)

    val backgroundOverride: Int?
        get() = OverlayStyleDefaults.getBackgroundOverride(this)

    // Person filter header: the clear-filter button takes the background override, the close icon the tint override.
    fun getClearFilterBackgroundTintColor(): Int? = backgroundOverride
    fun getCloseButtonTintColor(): Int? = tintOverride

    companion object OverlayStyleDefaults {
        fun getTintOverride(styles: OverlayStyle): Int? = null
        fun getBackgroundOverride(styles: OverlayStyle): Int? = null
    }
}
