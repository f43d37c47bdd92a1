package app.chat2

import theme.DimensionDefaults

object ChatBubbleStyles {

    /**
     * Built only on first access to any style value, then shared by all of them.
     */
    private val styleHolder by lazy { DimensionDefaults() }

    /**
     * Each value is read once and cached, so later changes in styleHolder are not seen.
     */
    val regularBackgroundRes by lazy { styleHolder.spacing }

    val regularTextRes by lazy { styleHolder.radius }

    val regularIconRes by lazy { styleHolder.inset }

    val regularTimeRes by lazy { styleHolder.strokeWidth }

    val regularTintRes by lazy { styleHolder.elevation }

    val vipBackgroundRes by lazy { styleHolder.padding }

    val vipTextRes by lazy { styleHolder.margin }

    val vipTimeRes by lazy { styleHolder.iconSize }

    val vipTintRes by lazy { styleHolder.cornerSize }

    val vipIconRes by lazy { styleHolder.textSize }
}
