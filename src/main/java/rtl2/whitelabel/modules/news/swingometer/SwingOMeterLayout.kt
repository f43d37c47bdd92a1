/*
 * Shows a swing-o-meter result as two answers. setDataSource applies ViewDefaults' tertiary tint
 * to the root, then binds the left and right SwingOMeterDataItem each into an AvatarView and a
 * CirclePercentView. onUpdated tints the same root with a preference color when one is set, so
 * whichever runs later decides the root's tint. Views are memoized by id in getCachedView.
 */
package rtl2.whitelabel.modules.news.swingometer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.auth.ResourceIds
import app.ext.getPreferences
import app.ext.tintView
import app.view.DataSourceView
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.core.swingometer.SwingOMeterDataItem
import rtl2.whitelabel.core.swingometer.SwingOMeterDataSource
import rtl2.whitelabel.view.component.AvatarView
import rtl2.whitelabel.view.component.CirclePercentView
import theme.ViewDefaults

class SwingOMeterLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : DataSourceView<SwingOMeterDataSource>(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_result_swing_layout, this)
    }

    override fun onUpdated() {
        super.onUpdated()
        val vFrame = getCachedView(ResourceIds.root) as ConstraintLayout? ?: return
        val colorBackground = getPreferences().swingOMeterBackgroundColor()
        colorBackground?.let { tintView(vFrame, it) }
    }

    override fun setDataSource(dataSource: SwingOMeterDataSource?) {
        dataSource?.let {
            val sd = ViewDefaults()
            // Unlike onUpdated, this cast has no null fallback and throws when the root is
            // missing.
            sd.applyTertiaryTint(getCachedView(ResourceIds.root) as ConstraintLayout)

            val leftAnswer = getCachedView(ResourceIds.leftAnswer) as AvatarView
            val cvPercentLeft = getCachedView(ResourceIds.cvPercentLeft) as CirclePercentView
            bindAnswer(leftAnswer, cvPercentLeft, it.leftData)

            val rightAnswer = getCachedView(ResourceIds.rightAnswer) as AvatarView
            val cvPercentRight = getCachedView(ResourceIds.cvPercentRight) as CirclePercentView
            bindAnswer(rightAnswer, cvPercentRight, it.rightData)
        }
    }

    private fun bindAnswer(
        vQuizAnswer: AvatarView,
        vCirclePercent: CirclePercentView,
        answerData: SwingOMeterDataItem
    ) {
        // Every answer is marked as participated and never as the top result, with
        // setMinMaxLines(2) applied to its name view.
        val avatar = AvatarView.AvatarData()
        avatar.text = answerData.name
        avatar.imageUrl = answerData.imageUrl
        avatar.maxResult = false
        avatar.participated = true
        vQuizAnswer.setMinMaxLines(2)
        vQuizAnswer.setData(avatar)

        vCirclePercent.setData(CirclePercentView.ColorScheme.ACTIVE)
        // The percentage is passed as a float, for example 42 becomes 42.0f; the circle always
        // uses the ACTIVE color scheme.
        vCirclePercent.setPercent(answerData.percents.toFloat())
    }

    private val viewCache = mutableMapOf<Int, View>()

    fun getCachedView(id: Int): View? {
        // Ids that are not found are not stored and are looked up again next time.
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }
}
