/*
 * An image view whose measured height always comes from the width it is given.
 */
package rtl2.whitelabel.common.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class HDImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    companion object {}

    /**
     * The height spec is ignored; a width of 1080 gives 607.5, which is truncated to 607.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val actualWidth = MeasureSpec.getSize(widthMeasureSpec)

        // 16:9 aspect ratio
        val hdHeight = actualWidth * 0.5625f

        setMeasuredDimension(actualWidth, hdHeight.toInt())
    }
}
