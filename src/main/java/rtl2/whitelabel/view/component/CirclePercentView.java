/*
 * Draws a filled circle with a centered percentage label, sized as a square whose side is the
 * larger of the two measure specs. onMeasure sets the radius that onDraw depends on. setPercent
 * rounds a value into the label text and redraws. A ColorScheme supplies the text and fill color
 * resources.
 */
package rtl2.whitelabel.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import de.rtl2apps.loveisland.R;

import java.util.Locale;

import rtl2.whitelabel.utils.ViewUtils;

public class CirclePercentView extends View {
    private Paint fillPaint;
    private TextPaint textPaint;
    private String percentText;
    private float radius;

    public CirclePercentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePercentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(ContextCompat.getColor(getContext(), R.color.lapislazuli_40_opacity));
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        textPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.open_sans_bold));
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_12));
        textPaint.setStyle(Paint.Style.FILL);

        // Label shown until setPercent is first called.
        percentText = "40%";
    }

    public void setData(@NonNull ColorScheme colorScheme) {
        applyColorScheme(colorScheme, true);
    }

    /**
     * The invalidate flag lets a caller change colors without forcing a redraw when one will
     * happen anyway.
     */
    public void applyColorScheme(@NonNull ColorScheme colorScheme, boolean invalidate) {
        textPaint.setColor(ContextCompat.getColor(getContext(), colorScheme.textColor));
        fillPaint.setColor(ContextCompat.getColor(getContext(), colorScheme.circleBackColor));
        if (invalidate) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // radius stays 0 until the first measure pass, so nothing is drawn before layout or when
        // both spec sizes are 0.
        if (radius == 0 || TextUtils.isEmpty(percentText)) {
            return;
        }
        canvas.drawCircle(radius, radius, radius, fillPaint);
        final Rect textBounds = ViewUtils.getTextBounds(textPaint, percentText);
        // Text bounds are measured from the baseline origin, so subtracting centerX centers the
        // text horizontally and adding half the height puts the glyph box around the center; e.g.
        // radius 20, centerX 10, height 8 gives startX 10 and startY 24.
        final float startX = radius - textBounds.centerX();
        final float startY = radius + textBounds.height() * 0.5f;
        canvas.drawText(percentText, startX, startY, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The larger spec size wins and the spec mode is ignored; e.g. width 80 and height 60 give
        // an 80x80 view with radius 40.
        int desiredSize = Math.max(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
        radius = desiredSize * 0.5f;
        setMeasuredDimension(desiredSize, desiredSize);
    }

    public void setPercent(float percent) {
        // Math.round gives an int, which is stored back as a float and then cast; e.g. 33.5
        // becomes 34 and the label becomes "34%", with digits formatted for the default locale.
        percent = Math.round(percent);
        percentText = String.format(Locale.getDefault(), "%d%%", (int) percent);
        invalidate();
    }

    /**
     * All three schemes share one text color resource and differ only in the circle fill.
     */
    public enum ColorScheme {
        DOMINANT(R.color.circle_percent_view_text_color, R.color.circle_percent_view_dominant_color),
        ACTIVE(R.color.circle_percent_view_text_color, R.color.circle_percent_view_active_color),
        NOT_ACTIVE(R.color.circle_percent_view_text_color, R.color.circle_percent_view_inactive_color);

        public final @ColorRes
        int textColor;
        public final @ColorRes
        int circleBackColor;

        ColorScheme(@ColorRes int textColor, @ColorRes int circleBackColor) {
            this.textColor = textColor;
            this.circleBackColor = circleBackColor;
        }
    }
}
