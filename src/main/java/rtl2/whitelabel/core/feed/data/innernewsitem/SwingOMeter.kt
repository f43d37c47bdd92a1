/*
 * SwingOMeter item read from JSON; its open_until date supplies openingTime for
 * InteractiveItemOpening, while result and options sit in data.
 */
package rtl2.whitelabel.core.feed.data.innernewsitem

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import rtl2.whitelabel.core.feed.data.DateString
import rtl2.whitelabel.core.interactive.InteractiveItemOpening

@Keep
data class SwingOMeter(
	var id: Int = 0,
	@SerializedName("open_until") var openUntil: DateString? = null,
	var data: SwingOMeterData? = null
) : InteractiveItemOpening {

	/**
	 * Null whenever open_until is missing from the JSON.
	 */
	override val openingTime: String?
		get() = openUntil?.date
}
