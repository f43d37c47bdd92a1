/*
 * An ExoPlayer DefaultTimeBar whose enabling can be vetoed through allowEnabled.
 */
package rtl2.whitelabel.media.player.exo

import android.content.Context
import android.util.AttributeSet
import com.google.android.exoplayer2.ui.DefaultTimeBar

class StateFullExoTimeBar : DefaultTimeBar {

	private var allowEnabled = true

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

	/**
	 * Takes effect only on the next setEnabled call.
	 */
	fun setAllowEnabled(enable: Boolean) {
		allowEnabled = enable
	}

	override fun setEnabled(enabled: Boolean) {
		super.setEnabled(enabled and allowEnabled)
	}
}
