/*
 * An image view that shows a user avatar cropped to a circle with Glide, with an optional stroked
 * ring drawn on top. setAvatarWithBorder is the single entry point, and both setAvatarUrl and
 * setUserModel route through it. It stores the URL and ring colour, loads either the avatar or a
 * fallback icon, and invalidates. onMeasure records the horizontal content width, which onDraw
 * uses for the ring's centre and radius. Whether a ring is drawn at all is read from the feature
 * config once per instance.
 */
package rtl2.whitelabel.view.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.request.RequestOptions
import de.rtl2apps.loveisland.R
import app.ext.dpToPx
import rtl2.whitelabel.core.CoreController.Companion.featuresConfig
import rtl2.whitelabel.core.user.data.UserModel
import rtl2.whitelabel.utils.GlideHelper

class ProfileImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Style and width are configured only when the border is enabled; setAvatarWithBorder resets
     * the colour on every call.
     */
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var avatarUrl: String? = null

    /**
     * Read once at construction, so later config changes do not affect existing views.
     */
    private val borderEnabled = featuresConfig.isAvatarBorderEnabled()
    private var borderColor: Int? = null

    private var contentWidth = 0

    init {
        if(borderEnabled) {
            borderPaint.apply {
                style = Paint.Style.STROKE
                color = Color.WHITE
                strokeWidth = dpToPx(1.5f)
            }
        }
    }

    /**
     * A null URL loads nothing; an empty string never reaches this method because hasAvatarUrl
     * rejects it first.
     */
    private fun loadAvatar() {
            avatarUrl?.let {
                GlideHelper
                .with(this).asDrawable()
                .apply(RequestOptions.circleCropTransform())
                .load(avatarUrl)
                .into(this)
            }
    }

    fun setAvatarWithBorder(avatarUrl: String?, borderColor: Int? = null) {
        this.avatarUrl = avatarUrl
        this.borderColor = borderColor
        // A null colour gives a white ring.
        borderPaint.color = borderColor ?: Color.WHITE

        // An empty or null URL shows the logout icon instead.
        if (hasAvatarUrl()) {
            loadAvatar()
        } else {
            GlideHelper.with(this)
                .load(R.drawable.vd_user_logout_icon)
                .into(this)
        }

        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (borderEnabled) {
            canvas?.let {
                // The ring appears when an avatar URL is set or an explicit colour was given.
                // setUserModel passes null for the colour, so a user without an avatar gets no
                // ring.
                if(hasAvatarUrl() || borderColor != null) {
                    val cx = contentWidth * 0.5f
                    val cy = cx
                    // For example, contentWidth 100 and a stroke of 3px give cx = cy = 50 and cr =
                    // 50 - 1.35 = 48.65.
                    val cr = cx - borderPaint.strokeWidth * 0.45f
                    it.drawCircle(cx, cy, cr, borderPaint)
                }
            }
        }
    }

    /**
     * It takes the spec sizes whatever their mode. For example, a 48px width with 4px padding on
     * each side gives contentWidth 40.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)

        contentWidth = width - paddingLeft - paddingRight

        setMeasuredDimension(width, height)
    }

    /**
     * Only a real user's avatar is used; otherwise null is passed, which leads to the fallback
     * icon.
     */
    fun setUserModel(userModel: UserModel?) {
        val avatar = if (userModel != null && userModel.isRealUser()) {
            userModel.user?.avatar
        } else {
            null
        }
        setAvatarWithBorder(avatar, null)
    }

    private fun hasAvatarUrl(): Boolean {
        return !TextUtils.isEmpty(avatarUrl)
    }

    fun setAvatarUrl(avatarUrl: String?) {
        setAvatarWithBorder(avatarUrl)
    }
}
