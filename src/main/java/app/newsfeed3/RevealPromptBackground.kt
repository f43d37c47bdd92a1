/*
 * Draws a prompt background as a filled circle plus a full-width rectangle from the top of the
 * canvas down to the circle's centre line. prepare computes, once per layout, the final centre and
 * the full radius of the circle. update is then called per animation frame and moves the circle
 * from the focal centre toward that centre, grows it toward the full radius and scales its alpha.
 * setColour must run before update, because update scales the alpha that setColour stores.
 * contains hit-tests only the circle.
 */
package app.newsfeed3

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import androidx.annotation.ColorInt
import androidx.annotation.IntRange
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sqrt
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptBackground
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptOptions
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptUtils

class RevealPromptBackground : PromptBackground() {

    /**
     * Radius currently drawn, set by update as a fraction of maxRadius.
     */
    private var radius = 0f
    /**
     * Full radius, computed by prepare.
     */
    private var maxRadius = 0f
    /**
     * Base alpha taken from the last colour, kept separately so each update scales the original
     * value instead of an already scaled one.
     */
    @IntRange(from = 0, to = 255)
    private var alpha = 0
    /**
     * Centre currently drawn; update moves it between the focal centre and target.
     */
    private val center = PointF()
    /**
     * Final circle centre, computed by prepare.
     */
    private val target = PointF()
    private val paint = Paint()

    init {
        paint.isAntiAlias = true
    }

    override fun draw(canvas: Canvas) {
        canvas.drawCircle(center.x, center.y, radius, paint)
        // Zero corner radii make this a plain rectangle covering everything above the circle's
        // centre.
        canvas.drawRoundRect(
            RectF(0f, 0f, canvas.width.toFloat(), center.y),
            0f,
            0f,
            paint
        )
    }

    override fun prepare(options: PromptOptions<*>, clipToBounds: Boolean, clipBounds: Rect) {
        val promptText = options.promptText
        val focalBounds = options.promptFocal.bounds
        val focalCenterX = focalBounds.centerX()
        val focalCenterY = focalBounds.centerY()
        val focalPadding = options.focalPadding
        val textBounds = promptText.bounds
        val textPadding = options.textPadding

        // Clip bounds shrunk by 88dp on every side
        val screenHalfWidthPx = RectF(clipBounds)
        // For example, at density 2 the inset is 176px, so 1080x1920 clip bounds shrink to
        // 176..904 by 176..1744.
        val insetPx = options.resourceFinder.resources.displayMetrics.density * 88f
        screenHalfWidthPx.inset(insetPx, insetPx)
        // Both axes must fall outside the shrunk rectangle. With the bounds above, a focal centre
        // at (100, 1800) qualifies, while (100, 900) uses the else branch.
        if ((focalCenterX <= screenHalfWidthPx.left || focalCenterX >= screenHalfWidthPx.right)
            && (focalCenterY <= screenHalfWidthPx.top || focalCenterY >= screenHalfWidthPx.bottom)
        ) {
            // Focal lies near a corner: center the circle on the focal
            target.set(focalCenterX.toFloat(), focalCenterY.toFloat())

            // Get the max difference between the x of center to the right or left of the text
            val max = max(
                abs(textBounds.right - focalCenterX),
                abs(textBounds.left - focalCenterX)
            )
            // Example: the far text edge is 300px from the focal centre and the text padding is
            // 40, giving 340.
            val singleTravelX = (max + textPadding).toFloat()
            val singleTravelY = (focalBounds.height() / 2
                    + focalPadding
                    + textBounds.height())
            // Hypotenuse of the two reaches. With a vertical reach of 230 (half of a 100px focal,
            // plus 20 padding, plus 160 text height) and the 340 above, this gives sqrt(340² +
            // 230²) ≈ 410.5.
            maxRadius = sqrt(
                singleTravelX.toDouble().pow(2.0)
                        + singleTravelY.toDouble().pow(2.0)
            ).toFloat()
        } else {
            // Circle positioned centered on the text edge
            val proportionAcrossText = focalCenterX - textBounds.left + textBounds.width() / 2
            // The 100f factors cancel, so this is proportionAcrossText / width. With text left
            // 100, width 400 and focal centre x 300, proportionAcrossText is 400 and this is 1.0.
            val proportionOfTextWidth = 100f / textBounds.width() * proportionAcrossText / 100f
            // When the text sits above the focal, the angle is 180 - 90p, so p = 1.0 gives 90.
            // When it sits below, the angle is 180 + 90p.
            val angle = if (textBounds.top < focalBounds.top) {
                180 - 90 * proportionOfTextWidth
            } else {
                180 + 90 * proportionOfTextWidth
            }

            // Point on the focal edge at that angle, which the circle passes through
            val centerEdge =
                options.promptFocal.calculateAngleEdgePoint(angle, focalPadding)
            val centerEdgeX = centerEdge.x
            val centerEdgeY = centerEdge.y

            // Two points at the text edges which the circle passes through
            val t1X = textBounds.left - textPadding
            // Uses the text edge that faces away from the focal: the top when the text is above
            // it, otherwise the bottom.
            val t1Y = if (textBounds.top < focalBounds.top) textBounds.top else textBounds.bottom
            // Uses the focal's padded right edge when the focal reaches past the padded text
            // right, otherwise the padded text right.
            val t2X = if (focalBounds.right > textBounds.right + textPadding) {
                focalBounds.right + focalPadding
            } else {
                textBounds.right + textPadding
            }
            val t2Y = t1Y

            // Find the center of the circle through all three points
            val term1 = t1X.toDouble().pow(2.0) + t1Y.toDouble().pow(2.0)
            val term2 = (centerEdgeX.toDouble().pow(2.0) + centerEdgeY.toDouble().pow(2.0) - term1) / 2.0
            val term3 = (term1 - t2X.toDouble().pow(2.0) - t2Y.toDouble().pow(2.0)) / 2.0
            val mult1 = centerEdgeX - t1X
            // Always 0 because t2Y equals t1Y, so the determinant reduces to -mult3 * mult4.
            val mult2 = t1Y - t2Y
            val mult3 = t1X - t2X
            val mult4 = centerEdgeY - t1Y

            val ratio = 1.0 / (mult1 * mult2 - mult3 * mult4)
            // Example: for t1 (0,0), t2 (4,0) and edge point (2,2), term2 = 4, term3 = -8 and
            // ratio = 1/8, which gives the centre (2,0).
            target.set(
                ((mult2 * term2 - mult4 * term3) * ratio).toFloat(),
                ((term3 * mult1 - term2 * mult3) * ratio).toFloat()
            )

            // Radius is the distance from the center to one of the text edge points
            maxRadius = (sqrt((t1X - target.x).toDouble().pow(2.0) + (t1Y - target.y).toDouble().pow(2.0))).toFloat()
        }

        // Starts the drawn circle at its final position; the first update call replaces this with
        // an interpolated centre.
        center.set(target)
    }

    override fun setColour(@ColorInt colour: Int) {
        paint.color = colour
        // Example: a colour with alpha 200 and an alphaModifier of 0.5 draws at alpha 100.
        alpha = Color.alpha(colour)
        paint.alpha = alpha
    }

    /**
     * A revealModifier of 0 gives radius 0 at the focal centre, and 1 gives maxRadius at target.
     * With focal centre (100,100), target (300,500) and 0.5, the centre is (200,300).
     */
    override fun update(options: PromptOptions<*>, revealModifier: Float, alphaModifier: Float) {
        val focalBounds = options.promptFocal.bounds
        val focalCenterX = focalBounds.centerX()
        val focalCenterY = focalBounds.centerY()
        val modifier = revealModifier
        radius = maxRadius * modifier
        paint.alpha = (alpha * alphaModifier).toInt()
        center.set(
            focalCenterX + (target.x - focalCenterX) * modifier,
            focalCenterY + (target.y - focalCenterY) * modifier
        )
    }

    override fun contains(x: Float, y: Float): Boolean {
        return PromptUtils.isPointInCircle(x, y, center, radius)
    }
}
