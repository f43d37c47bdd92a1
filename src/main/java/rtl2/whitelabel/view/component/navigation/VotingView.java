/*
 * Draws a 270-degree arc gauge starting at 135 degrees, layered as a gradient background, a track,
 * a white progress arc and, while voting is inactive, a border on top. Paints and colours come
 * from the bottom-navigation colour set at construction; setProgress maps a percentage onto the
 * sweep and setVotingActive toggles the border, both redrawing through postInvalidate. The
 * gradient shader is built lazily in onDraw from the measured arc bounds and is dropped by
 * setGradientColor(true) so the next draw rebuilds it with fresh colours.
 */
package rtl2.whitelabel.view.component.navigation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import rtl2.whitelabel.AppController;

import rtl2.whitelabel.utils.DimensionUtils;

public class VotingView extends View {

    /**
     * Both stroke widths are converted from dp once, when the class loads.
     */
    private static final int STROKE_WIDTH = DimensionUtils.dpToPx(3);
    private static final int GRADIENT_STROKE_WIDTH = DimensionUtils.dpToPx(4);

    /**
     * Oval bounds of the arc, inset by half a stroke in onMeasure so the stroke is not clipped.
     */
    private RectF arcRect;
    /**
     * Sweep in degrees, 0 to 270, not a percentage.
     */
    private int progress;
    private int width;
    private int height;
    private boolean votingActive;

    /**
     * Overwritten in initPaints through setGradientColor.
     */
    private int gradientStartColor = Color.YELLOW;
    private int gradientEndColor = Color.RED;

    private Paint trackPaint;
    private Paint progressPaint;

    private Paint gradientPaint;
    private Paint borderPaint;

    public VotingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VotingView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        // width and height are still 0 here; onMeasure sets the real bounds before any draw.
        arcRect = new RectF(getPaddingLeft(), 0, width, height);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(STROKE_WIDTH);
        trackPaint.setColor(AppController.AppLauncher.getBottomNavColors().getVoteViewInactiveColor());
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        // Copies the track's stroke style, width and round cap, differing only in colour.
        progressPaint = new Paint(trackPaint);
        progressPaint.setColor(Color.WHITE);

        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        gradientPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        borderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        borderPaint.setStrokeWidth(GRADIENT_STROKE_WIDTH);
        borderPaint.setColor(AppController.AppLauncher.getBottomNavColors().getVoteViewBorderColor());

        // 60 percent, a sweep of 270*60/100 = 162 degrees, until a caller sets another value.
        setProgress(60);
        // false only loads colours; the shader is made on the first draw.
        setGradientColor(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        //compensation of arc direct angle height and view's height, to start 270 arc from bottom with padding angle 45*
        float angle = (float) (0.5 * arcRect.width() * (float) Math.sin(Math.toRadians(135)) + arcRect.centerY());
        // The shift is height minus the start point's y plus half a stroke; e.g. a 100 px wide
        // oval centred at y 50 puts the start near y 85.4, so with height 90 the canvas moves down
        // about 4.6 px plus half a stroke.
        float heightCompensation = height - angle + STROKE_WIDTH * 0.5F;
        canvas.translate(0, heightCompensation);

        // Built here because the oval is only known after measuring; a null shader means none
        // exists yet or the colours changed.
        if (gradientPaint.getShader() == null) {
            Shader linearGradient = createGradient();
            gradientPaint.setShader(linearGradient);
        }
        //background
        canvas.drawArc(arcRect, 135, 270, false, gradientPaint);
        //progressBarTrack
        canvas.drawArc(arcRect, 135, 270, false, trackPaint);
        //progressBar
        canvas.drawArc(arcRect, 135, progress, false, progressPaint);

        // Drawn last, over the progress, only while voting is inactive.
        if (!votingActive) {
            //background border
            canvas.drawArc(arcRect, 135, 270, false, borderPaint);
        }

        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes are read from the specs whatever their mode, so the view takes all the space it is
        // offered.
        int screenWidth = MeasureSpec.getSize(widthMeasureSpec);
        int screenHeight = MeasureSpec.getSize(heightMeasureSpec);

        width = screenWidth - getPaddingLeft() - getPaddingRight();
        height = screenHeight - getPaddingBottom() - getPaddingTop();
        float halfStroke = STROKE_WIDTH * 0.5f;
        // The oval spans the full spec size inset by half a stroke; the padded height is used only
        // for the draw offset and the gradient end.
        arcRect.top = halfStroke;
        arcRect.left = halfStroke;
        arcRect.right = screenWidth - halfStroke;
        arcRect.bottom = screenHeight - halfStroke;
        //compensate height
        setMeasuredDimension(screenWidth, screenHeight - 100);
    }

    /**
     * Runs from the oval's top-left to its right edge at the padded height, mirrored outside that
     * range.
     */
    private LinearGradient createGradient() {
        return new LinearGradient(arcRect.left, arcRect.top, arcRect.right, height,
                gradientStartColor, gradientEndColor, Shader.TileMode.MIRROR);
    }

    /**
     * Always reloads both colours; only true clears the shader so the next onDraw rebuilds it,
     * while false leaves any existing gradient in place.
     */
    public void setGradientColor(Boolean isActive) {

        gradientStartColor = AppController.AppLauncher.getBottomNavColors().getVoteViewGradientStart();
        gradientEndColor = AppController.AppLauncher.getBottomNavColors().getVoteViewGradientEnd();

        if (isActive) {
            gradientPaint.setShader(null);
            postInvalidate();
        }
    }

    public void setProgress(@IntRange(from = 0, to = 100) int percent) {
        // Integer maths on the sweep, e.g. 33 percent gives 270*33/100 = 89 degrees; an unchanged
        // sweep skips the redraw.
        int value = 270 * percent / 100;
        if (value == progress) {
            return;
        }

        progress = value;
        postInvalidate();
    }

    /**
     * Redraws even when the value has not changed.
     */
    public void setVotingActive(boolean isActive) {
        votingActive = isActive;
        postInvalidate();
    }
}
