package theme

import app.theme.ChatColors

/**
 * All thirteen values return the ChatColors defaults. This class changes nothing until a getter is
 * given its own value.
 */
class DimensionDefaults : ChatColors {
    override val primaryTextColor: Int
        get() = super.primaryTextColor
    override val secondaryTextColor: Int
        get() = super.secondaryTextColor
    override val spacing: Int
        get() = super.spacing
    override val radius: Int
        get() = super.radius
    override val inset: Int
        get() = super.inset
    override val strokeWidth: Int
        get() = super.strokeWidth
    override val elevation: Int
        get() = super.elevation
    override val padding: Int
        get() = super.padding
    override val margin: Int
        get() = super.margin
    override val iconSize: Int
        get() = super.iconSize
    override val cornerSize: Int
        get() = super.cornerSize
    override val textSize: Int
        get() = super.textSize
    override val lineHeight: Int
        get() = super.lineHeight
}
