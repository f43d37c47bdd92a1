/*
 * Result and option list of a SwingOMeter; either may be null.
 */
package rtl2.whitelabel.core.feed.data.innernewsitem

import androidx.annotation.Keep

@Keep
data class SwingOMeterData(
	var result: SwingOMeterResult? = null,
	var options: List<SwingOMeterOption>? = null
)
