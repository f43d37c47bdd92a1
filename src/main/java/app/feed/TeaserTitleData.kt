/*
 * Holds a teaser heading's title, an optional More link and an optional click callback.
 */
package app.feed

import rtl2.whitelabel.core.start.data.More

data class TeaserTitleData(
	val title: String,
	val teaserMore: More?,
	val clickAction: (() -> Unit)?

)
