package rtl2.whitelabel.core.feed.data

import androidx.annotation.StringDef

/**
 * Reaction vote direction: "up" adds a vote, "down" removes it.
 */
@Retention(AnnotationRetention.SOURCE)
@StringDef("up", "down")
annotation class DirectionType
