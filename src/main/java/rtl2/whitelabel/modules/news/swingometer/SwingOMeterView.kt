/*
 * Positions two markers on a horizontal scale by changing their horizontal bias: flOverall through
 * setOverallData and flYou through setUserData. Each call clones the current constraints, changes
 * one bias and applies them after a delayed transition begins, so the move is animated.
 */
package rtl2.whitelabel.modules.news.swingometer

import android.content.Context
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.DataBindingUtil
import app.databinding.ScaleBubbleBinding
import de.rtl2apps.loveisland.R

class SwingOMeterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  private var binding: ScaleBubbleBinding? = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_swing_o_meter, this, true)

  fun setOverallData(value: Float) {
    binding?.let {
      TransitionManager.beginDelayedTransition(it.rootLayout)
      val constraintSet = ConstraintSet()
      constraintSet.clone(it.rootLayout)
      // Maps -1..1 onto bias 0..1: -1 gives 0, 0 gives 0.5 (center), 0.5 gives 0.75 and 1 gives 1.
      constraintSet.setHorizontalBias(it.flOverall.id, 0.5f + (value/2))
      constraintSet.applyTo(it.rootLayout)
    }
  }

  fun setUserData(value: Float) {
    binding?.let {
      TransitionManager.beginDelayedTransition(it.rootLayout)
      val constraintSet = ConstraintSet()
      constraintSet.clone(it.rootLayout)
      // Unlike the overall marker, the value is used as the bias directly, so 0.5 is the center.
      constraintSet.setHorizontalBias(it.flYou.id, value)
      constraintSet.applyTo(it.rootLayout)
    }
  }

  /**
   * This block runs after binding is assigned because it comes after that declaration, so both
   * markers start centered.
   */
  init {
    setOverallData(0f)
    setUserData(0.5f)
  }
}
