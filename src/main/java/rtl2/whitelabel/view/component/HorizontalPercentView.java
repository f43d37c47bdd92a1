/*
 * A poll option row that paints a horizontal progress bar behind its inflated children and shows
 * the value in a nested CirclePercentView. bindOption sets the text, colors and circle visibility
 * for a style and resets progress to 0. setProgress then applies a percentage, either at once or
 * through a ValueAnimator. The animator calls applyProgress on every frame and once more at the
 * end with the final value and enabled flag. The update listener is removed on detach and added
 * again on attach, so frames arrive only while the view is attached.
 */
package rtl2.whitelabel.view.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import de.rtl2apps.loveisland.R;

import app.databinding.CirclePercentBinding;

import rtl2.whitelabel.core.feed.data.innernewsitem.PollOption;
import rtl2.whitelabel.utils.ViewUtils;

public class HorizontalPercentView extends ConstraintLayout {
    private CirclePercentBinding binding;
    private float progress;
    private Paint backgroundPaint;
    private Paint progressPaint;
    /**
     * Created once in initViews and reused; setFloatValues gives it a new range for each animated
     * setProgress call.
     */
    private ValueAnimator animator;

    public HorizontalPercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        binding = DataBindingUtil.inflate(inflater, R.layout.view_horizontal_percent, this, true);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        progressPaint = new Paint(backgroundPaint);
        progressPaint.setColor(ContextCompat.getColor(getContext(),
                R.color.horizontal_percent_view_progress_color));
        // The 0 to 0 range is only a starting value until setProgress sets the real one.
        animator = ValueAnimator.ofFloat(0f, 0f);
        animator.addUpdateListener(animation -> HorizontalPercentView.this.onAnimatedValueChanged((ValueAnimator) animation));
    }

    private void applyProgress(float target, boolean animate) {
        // target is a percentage and progress is the fraction of the width to fill; e.g. 65 gives
        // 0.65.
        progress = 0.01f * target;
        binding.percentView.setPercent(target);
        // Animation frames always pass false, so the circle shows dimmed at 0.4 while the
        // animation runs. The end listener then passes the caller's enabled flag, which gives full
        // opacity when true.
        if (!animate) {
            binding.percentView.setAlpha(0.4f);
        } else {
            binding.percentView.setAlpha(1.0f);
        }
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {

        //background
        canvas.drawPaint(backgroundPaint);
        //progress
        canvas.drawRect(0, 0, canvas.getWidth() * progress, canvas.getHeight(), progressPaint);
        super.dispatchDraw(canvas);
    }

    public void bindOption(PollOption option, @NonNull OptionStyle style) {
        binding.valueText.setText(option.getText());

        // The circle is hidden for DEFAULT, uses the dominant scheme for RESULT_MAX_PERCENT and
        // the active scheme otherwise.
        ViewUtils.setVisible(style != OptionStyle.DEFAULT, binding.percentView);
        binding.percentView.setData(
                style == OptionStyle.RESULT_MAX_PERCENT
                        ? CirclePercentView.ColorScheme.DOMINANT
                        : CirclePercentView.ColorScheme.ACTIVE);

        binding.valueText.setTextColor(ContextCompat.getColor(getContext(), style.textColorResId));
        backgroundPaint.setColor(ContextCompat.getColor(getContext(), style.backgroundColorResId));

        progressPaint.setColor(ContextCompat.getColor(getContext(),
                style == OptionStyle.RESULT_OTHERS ?
                        R.color.horizontal_percent_view_progress_others_color :
                        R.color.horizontal_percent_view_progress_color));
        // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
        // would otherwise run an earlier setProgress end listener on the freshly bound row.
        animator.removeAllListeners();
        animator.cancel();
        // No invalidate here and the circle's label keeps its old text; the bar shows empty at the
        // next draw.
        progress = 0;

    }

    public void setProgress(float progress, boolean animate, boolean enabled) {
        // Makes the circle visible even for rows bound with DEFAULT style.
        ViewUtils.setVisible(true, binding.percentView);
        animator.removeAllListeners();
        animator.cancel();
        if (animate) {
            // Each animation starts at 0 rather than at the current progress; e.g. a target of 40
            // sends rising values from 0 up to 40.
            animator.setFloatValues(0f, progress);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Uses the progress and enabled parameters captured from this setProgress
                    // call.
                    applyProgress(progress, enabled);
                }
            });
            animator.start();
        } else {
            applyProgress(progress, enabled);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing first keeps the listener from being registered twice, since initViews already
        // added one before the first attach.
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(animation -> HorizontalPercentView.this.onAnimatedValueChanged((ValueAnimator) animation));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // If an end listener is still attached, cancel fires it, so the row jumps to its final
            // progress instead of stopping mid-animation.
            animator.cancel();
            animator.removeAllUpdateListeners();
        }
    }

    private void onAnimatedValueChanged(ValueAnimator animation) {
        // The animator only ever has float ranges, so the value is always a Float.
        float value = (Float) animation.getAnimatedValue();
        applyProgress(value, false);
    }

    /**
     * The first resource is the row background and the second is the option text color.
     */
    public enum OptionStyle {
        DEFAULT(R.color.white, R.color.horizontal_percent_view_default_text_color),
        RESULT_MAX_PERCENT(R.color.white, R.color.horizontal_percent_view_result_max_text_color),
        RESULT_OTHERS(R.color.horizontal_percent_view_result_others_background_color,
                R.color.horizontal_percent_view_result_others_text_color);

        public final int backgroundColorResId;
        public final int textColorResId;

        OptionStyle(@ColorRes int backgroundColorResId, @ColorRes int textColorResId) {
            this.backgroundColorResId = backgroundColorResId;
            this.textColorResId = textColorResId;
        }
    }
}
