/*
 * A ConstraintLayout that inflates an avatar layout and shows an image, a caption and an optional
 * circular percent indicator, coloured by result state. setData stores an AvatarData and applies
 * the image, text, saturation filter, percent visibility, background and text colour.
 * updateProgress later marks that stored data as participated and re-colours the view through
 * showGreyedOut. The four colour getters read the stored data on every access, so their result
 * depends on what setData last stored. applySelectorBackground and the isBackgroundEnabled hook
 * decide whether setData may replace the root background.
 */
package rtl2.whitelabel.view.component

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import app.databinding.AvatarViewBinding
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.utils.ImageLoader
import rtl2.whitelabel.utils.ViewUtils
import theme.ImageDefaults

open class AvatarView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    /**
     * Input for setData; participated is also flipped to true by updateProgress on the stored
     * instance.
     */
    class AvatarData {
        var imageUrl: String? = null
        var maxResult: Boolean = false
        var percentVisible: Boolean = false
            private set
        var percent: Int = 0
            private set
        var text: String? = null
        var participated: Boolean = false
    }

    /**
     * Stays null until setData runs, and then every colour getter below falls back to its
     * non-placeholder branch.
     */
    private var avatarData: AvatarData? = null
    protected var binding: AvatarViewBinding? = null
    /**
     * Once true, setData no longer replaces the root background, although showGreyedOut still
     * does.
     */
    private var backgroundApplied = false

    /**
     * Evaluated on each read with a fresh ImageDefaults, so the result follows the current
     * participated flag.
     */
    private val backgroundDrawable: Drawable? get() =
        if(avatarData?.participated == true) {
            ImageDefaults().avatarPlaceholderBackground
        } else {
            ImageDefaults().avatarBackground
        }

    private val backgroundDrawableGrayedOut: Drawable? get() =
        if(avatarData?.participated == true) {
            ImageDefaults().avatarPlaceholderTranslucentBackground
        } else {
            ImageDefaults().avatarTranslucentBackground
        }

    private val textColor: Int get() =
        if(avatarData?.participated == true) {
            ImageDefaults().avatarDefaultTextColor
        } else {
            ImageDefaults().avatarTextColor
        }

    private val textColorGrayedOut: Int get() =
        if(avatarData?.participated == true) {
            ImageDefaults().avatarPercentTextColor
        } else {
            ImageDefaults().avatarGrayedTextColor
        }

    /**
     * Inflating during construction puts the child views in place before any setter can use
     * binding.
     */
    init {
        inflateBinding()
    }

    /**
     * Call this before setData to keep the selector, because a later setData skips its own
     * background; a later showGreyedOut still overwrites it.
     */
    fun applySelectorBackground() {
        backgroundApplied = true
        binding?.root?.setBackgroundResource(R.drawable.selector_avatar_view)
    }

    /**
     * Despite its name, isMaxResult true restores full colour: saturation 1, blue shade hidden,
     * normal background and text colour; false gives grayscale, shade shown, translucent
     * background and grayed text.
     */
    fun showGreyedOut(isMaxResult: Boolean = false) {
        binding?.let {
            it.root.background = if(isMaxResult) {
                backgroundDrawable
            } else {
                backgroundDrawableGrayedOut
            }

            val textColor = if(isMaxResult) {
                textColor
            } else {
                textColorGrayedOut
            }
            // A saturation of 1 keeps the original colours, while 0 turns the image into
            // grayscale.
            val saturation = if(isMaxResult) 1 else 0
            val matrix = ColorMatrix()
            matrix.setSaturation(saturation.toFloat())
            it.vBlueShade.visibility = if(isMaxResult) View.GONE else View.VISIBLE
            it.ivAvatar.colorFilter = ColorMatrixColorFilter(matrix)
            it.tvText.setTextColor(textColor)
        }
    }

    fun updateProgress(percents: Float, isMaxResult: Boolean, userParticipated: Boolean) {
        binding?.let {
            // Setting this before showGreyedOut makes the getters pick the placeholder variants;
            // with no stored data the flag is not set.
            avatarData?.participated = true
            ViewUtils.setVisible(true, it.cpvPercent)
            it.cpvPercent.applyColorScheme(if (isMaxResult) CirclePercentView.ColorScheme.DOMINANT else CirclePercentView.ColorScheme.ACTIVE, false)
            it.cpvPercent.setPercent(percents)
            // A user who did not take part sees the indicator at 40% opacity.
            if (!userParticipated)
                it.cpvPercent.alpha = 0.4f
            else
                it.cpvPercent.alpha = 1f
            showGreyedOut(isMaxResult)
        }

    }

    /**
     * If binding is null nothing happens, and the data is not even stored.
     */
    fun setData(data: AvatarData) {
        binding?.let {
            // Must be stored first, because the background and text-colour getters used further
            // down read it.
            avatarData = data
            // Here maxResult true means grayscale, which is the reverse of showGreyedOut, where it
            // means full colour.
            val saturation = if(data.maxResult) 0 else 1
            val matrix = ColorMatrix()
            matrix.setSaturation(saturation.toFloat())
            it.ivAvatar.colorFilter = ColorMatrixColorFilter(matrix)
            it.tvText.text = data.text
            ImageLoader.load2(it.ivAvatar, data.imageUrl)
            ViewUtils.setVisible(data.percentVisible, it.cpvPercent)
            if(data.percentVisible) {
                // The shade is visible only when both the percent indicator and maxResult are on.
                it.vBlueShade.visibility = if(data.maxResult) View.VISIBLE else View.GONE
                val colorScheme = if(data.maxResult) {
                    CirclePercentView.ColorScheme.NOT_ACTIVE
                } else {
                    CirclePercentView.ColorScheme.ACTIVE
                }
                it.cpvPercent.applyColorScheme(colorScheme, false)
                it.cpvPercent.setPercent(data.percent.toFloat())
            } else {
                it.vBlueShade.visibility = View.GONE
            }
            // The background is replaced only if no selector was applied and the subclass hook
            // allows it.
            if (!backgroundApplied) {
                if (isBackgroundEnabled())  {
                    it.root.background = if (data.maxResult) backgroundDrawableGrayedOut else backgroundDrawable
                }
            }
            val textColor = if(data.maxResult) textColorGrayedOut else textColor
            it.tvText.setTextColor(textColor)
        }

    }

    /**
     * Subclasses override this to return false so that setData never sets the root background.
     */
    protected open fun isBackgroundEnabled(): Boolean = true

    /**
     * Changes nothing when the line count already matches, so in that case ellipsize is left as it
     * was. Inside apply, it refers to the binding, not the text view.
     */
    fun setMaxLines(maxLines: Int) {
        binding?.let {
            it.tvText.takeIf { it.maxLines != maxLines }?.apply {
                it.tvText.maxLines = maxLines
                it.tvText.ellipsize = TextUtils.TruncateAt.END
            }
        }
    }

    /**
     * Setting both min and max to the same value fixes the caption at exactly lines lines;
     * ellipsize is not touched.
     */
    fun setMinMaxLines(lines: Int) {
        binding?.let {
            it.tvText?.apply {
                minLines = lines
                maxLines = lines
            }
        }
    }

    /**
     * attachToParent is true, so the inflated views become children of this layout.
     */
    private fun inflateBinding() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_avatar, this, true)
    }

}
