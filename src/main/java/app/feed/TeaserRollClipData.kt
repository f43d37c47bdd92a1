package app.feed

import rtl2.whitelabel.core.start.data.TeaseRollVideoInterface

data class TeaserRollClipData(
	val teaserRollInterface: TeaseRollVideoInterface,
	val showDate: Boolean
) {
	// two clips are equal when they point to the same actual video
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		// The exact class check means subclasses never compare equal to this class.
		if (javaClass != other?.javaClass) return false

		other as TeaserRollClipData

		if (teaserRollInterface.actualVideo != other.teaserRollInterface.actualVideo) return false
		return showDate == other.showDate
	}

	override fun hashCode(): Int {
		return teaserRollInterface.actualVideo.hashCode() * 31 + showDate.hashCode()
	}
}
