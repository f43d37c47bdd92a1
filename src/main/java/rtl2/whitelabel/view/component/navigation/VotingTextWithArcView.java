/*
 * Voting badge that combines the arc progress view with a text switcher between a vote-now title
 * and another text. bindState stores the vote data, shows or hides the badge and starts a
 * one-second countdown that fills the arc between start and end time; on completion it calls the
 * timeout listener and switches voting off. Showing and hiding depend on the button style: in the
 * DEFAULT style the badge slides between a top offset and its own height and fades when hiding,
 * while any other style keeps the badge visible in place and only toggles the arc and text between
 * active and inactive.
 */
package rtl2.whitelabel.view.component.navigation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.rtl2apps.loveisland.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import app.menu.model.TimeoutListener;
import app.menu.model.VoteViewData;

import rtl2.whitelabel.core.config.configinnerclasses.VotingButtonVisibility;
import rtl2.whitelabel.utils.RxUtils;
import rtl2.whitelabel.utils.ViewUtils;

public class VotingTextWithArcView extends FrameLayout {

    private VotingView arcView;
    private TextView voteNowTitle;
    private TextSwitcher textSwitcher;

    /**
     * y at which a hidden DEFAULT badge sits; reloaded in animateVisibility if it reads zero.
     */
    private int viewHeight;
    /**
     * Holds the one running countdown; each new start and each detach disposes it.
     */
    private Disposable timerDisposable;
    /**
     * Null until bindState, and null counts as DEFAULT style.
     */
    private VoteViewData voteState;

    public VotingTextWithArcView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VotingTextWithArcView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs on each animation frame. DEFAULT style follows the animated y, fully opaque when
     * showing and fading with the fraction when hiding, e.g. fraction 0.25 gives alpha 0.75; other
     * styles jump to posOffset instead.
     */
    private void applyPositionAndAlpha(final boolean show, final float animVal, float fraction, float posOffset) {
        if (isDefaultState()) {
            setY(animVal);
            if (show) {
                setAlpha(1f);
                ViewUtils.setVisibility(VISIBLE, this);
            } else {
                setAlpha(1f - fraction);
            }
        } else {
            showWithoutAnimation(show, posOffset);
        }
    }

    /**
     * A DEFAULT badge goes GONE only after a hide animation ends; other styles stay visible and
     * just switch the active look.
     */
    private void setVisibilityAfterAnimation(final boolean show) {
        if (isDefaultState()) {
            if (!show) {
                setVisibility(GONE);
            }
        } else {
            setVotingActive(show);
        }
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_vote, this);
        arcView = findViewById(R.id.arc_view);
        voteNowTitle = findViewById(R.id.tvVoteNowTitle);
        textSwitcher = findViewById(R.id.votingTextViewSwitcher);
        viewHeight = getResources().getDimensionPixelSize(R.dimen.vote_view_height);
        // No state is bound yet, so this counts as DEFAULT and the switcher shows its second
        // child.
        setActiveVotingText(true);
    }

    /**
     * The listener runs before the badge is switched to inactive.
     */
    private void onVotingFinished(final TimeoutListener timeoutListener) throws Exception {
        if (timeoutListener != null) {
            timeoutListener.timeout();
        }
        updateVotingState(false);
    }

    /**
     * Non-animated form of the same rule: a hidden DEFAULT badge is parked at viewHeight, a shown
     * one at posOffset.
     */
    private void updateVisibility(final boolean show, final float posOffset) {
        if (isDefaultState()) {
            ViewUtils.setVisibility(show ? VISIBLE : GONE, this);
            setY(show ? posOffset : viewHeight);
        } else {
            showWithoutAnimation(show, posOffset);
        }
    }

    private boolean isDefaultState() {
        return voteState == null || voteState.getButtonStyle() == VotingButtonVisibility.DEFAULT;
    }

    /**
     * Clears alpha left by an interrupted fade, keeps the view visible and shows the state through
     * the active look alone.
     */
    private void showWithoutAnimation(boolean show, float posOffset) {
        if (getAlpha() != 1f) {
            setAlpha(1f);
        }

        ViewUtils.setVisible(true, this);

        setVotingActive(show);
        setY(posOffset);
    }

    /**
     * DEFAULT always shows child 1. Other styles step the switcher only when its current view
     * disagrees, so repeated calls don't flip the text back and forth: active wants voteNowTitle,
     * inactive wants the other child.
     */
    private void setActiveVotingText(boolean isActive) {
        if (isDefaultState()) {
            textSwitcher.setDisplayedChild(1);
        } else {
            if (isActive) {
                if (textSwitcher.getCurrentView() == voteNowTitle) {
                    return;
                }
                textSwitcher.showPrevious();
            } else {
                if (textSwitcher.getCurrentView() != voteNowTitle) {
                    return;
                }
                textSwitcher.showNext();
            }
        }
    }

    private void setVotingActive(boolean isActive) {
        arcView.setVotingActive(isActive);
        setActiveVotingText(isActive);
    }

    void enableGradient() {
        if (arcView != null) {
            arcView.setGradientColor(true);
        }
    }

    private void setProgress(int percent) {
        arcView.setProgress(percent);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RxUtils.dispose(timerDisposable);
    }

    /**
     * Times are epoch milliseconds, converted to whole seconds. An empty or already ended window
     * switches to inactive at once. Example: start 0 s, end 100 s, now 40 s gives total 100 and
     * elapsed 40, so the arc starts at 40 percent and 60 one-second ticks move it through 41 to
     * 100 before completion.
     */
    public void startCountdown(long timeStart, long timeEnd, @Nullable final TimeoutListener timeoutListener) {
        long timeNow = System.currentTimeMillis();

        //drop previous countdown
        RxUtils.dispose(timerDisposable);

        if (timeStart >= timeEnd || timeEnd <= timeNow) {
            updateVotingState(false);
            return;
        }

        long timerDuration = TimeUnit.MILLISECONDS.toSeconds(timeEnd - timeStart);
        long initialDuration = TimeUnit.MILLISECONDS.toSeconds(timeNow - timeStart);

        setProgress(calculatePercent(initialDuration, timerDuration));

        timerDisposable = RxUtils.applySchedulers(Observable
                .interval(1, TimeUnit.SECONDS)
                .take(timerDuration - initialDuration)
                .map(VotingTextWithArcView::increment))
                .subscribe(val -> updateProgress(initialDuration, timerDuration, val),
                        Throwable::printStackTrace, () -> onVotingFinished(timeoutListener));
    }

    /**
     * Shifts interval's zero-based tick so the first emission, one second in, counts as one
     * elapsed second.
     */
    private static Long increment(Long aLong) throws Exception {
        return aLong + 1L;
    }

    private void updateProgress(long initialDuration, long timerDuration, Long val) throws Exception {
        setProgress(calculatePercent(initialDuration + val, timerDuration));
    }

    /**
     * Rounds to the nearest whole percent, e.g. 2 of 3 seconds gives round(66.67) = 67.
     */
    private int calculatePercent(long initialDuration, long timerDuration) {
        return Math.round((initialDuration * 100F) / timerDuration);
    }

    /**
     * voteState must not be null; it is stored first because both following calls branch on its
     * button style.
     */
    public void bindState(final VoteViewData voteState, @Nullable final TimeoutListener timeoutListener) {
        this.voteState = voteState;
        updateVotingState(voteState.isActive());
        startCountdown(voteState.getStartInMillis(), voteState.getEndInMillis(), timeoutListener);
    }

    /**
     * Animates and switches arc and text together; the countdown's completion also ends here with
     * false.
     */
    void updateVotingState(boolean show) {
        animateVisibility(show, true);
        setVotingActive(show);
    }

    /**
     * Becomes visible up front when showing or in a non-DEFAULT style so the slide is seen; a
     * DEFAULT hide stays visible until its animation ends.
     */
    public void animateVisibility(boolean show, boolean animated) {
        if (show || !isDefaultState()) {
            setVisibility(VISIBLE);
        }

        // Retried here in case the read in initViews gave zero.
        if (viewHeight == 0) {
            viewHeight = getResources().getDimensionPixelSize(R.dimen.vote_view_height);
        }

        float posOffset = getResources().getDimensionPixelSize(R.dimen.vote_view_top_position_within_pulse_view_diff);

        if (animated) {
            // Showing animates from viewHeight to posOffset and hiding the other way; the
            // anticipate-overshoot interpolator overshoots both ends.
            ValueAnimator animator = ValueAnimator.ofFloat(show ? viewHeight : posOffset, show ? posOffset : viewHeight);

            animator.addUpdateListener(animation -> onAnimationUpdate(show, posOffset, animation));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibilityAfterAnimation(show);
                }
            });
            animator.setInterpolator(new AnticipateOvershootInterpolator());
            animator.start();
        } else {
            updateVisibility(show, posOffset);
        }

    }

    private void onAnimationUpdate(boolean show, float posOffset, ValueAnimator animation) {
        applyPositionAndAlpha(show, (float) animation.getAnimatedValue(), animation.getAnimatedFraction(), posOffset);
    }
}
