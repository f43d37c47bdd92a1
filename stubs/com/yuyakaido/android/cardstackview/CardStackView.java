// Stand-in for the card stack view library's 1.x CardStackView (card-stack-view 1.x, which no
// registry here serves; 2.x has another API): the adapter's next cards lie on top of each other,
// the top card is dragged or swiped off to the left or right, and the listener hears of it.
package com.yuyakaido.android.cardstackview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.yuyakaido.android.cardstackview.internal.CardContainerView;

public class CardStackView extends FrameLayout {

    public interface CardEventListener {
        void onCardDragging(float percentX, float percentY);

        void onCardSwiped(SwipeDirection direction);

        void onCardReversed();

        void onCardMovedToOrigin();

        void onCardClicked(int index);
    }

    private static final int VISIBLE_COUNT = 4;
    // share of half the view's size a card must be dragged to be swiped off when let go
    private static final float SWIPE_THRESHOLD = 0.7f;

    private final int touchSlop;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            topIndex = 0;
            loadCards();
        }

        @Override
        public void onInvalidated() {
            topIndex = 0;
            loadCards();
        }
    };

    private ArrayAdapter<?> adapter;
    private CardEventListener listener;
    private int topIndex = 0;
    private boolean swiping = false;
    private boolean dragging = false;
    private float downX;
    private float downY;

    public CardStackView(Context context) {
        this(context, null);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardStackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(ArrayAdapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        topIndex = 0;
        loadCards();
    }

    public void setCardEventListener(CardEventListener listener) {
        this.listener = listener;
    }

    /** Index in the adapter of the card on top, which is also the number of cards swiped. */
    public int getTopIndex() {
        return topIndex;
    }

    /** The card on top, or null when every card has been swiped. */
    public View getTopView() {
        int count = getChildCount();
        return count > 0 ? getChildAt(count - 1) : null;
    }

    /** Plays the animator (which moves the top card off) and then takes the card off the stack. */
    public void swipe(final SwipeDirection direction, AnimatorSet animator) {
        if (swiping || getTopView() == null) {
            return;
        }
        swiping = true;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                swiping = false;
                topIndex++;
                loadCards();
                if (listener != null) {
                    listener.onCardSwiped(direction);
                }
            }
        });
        animator.start();
    }

    /** Called for each shown card with its place in the stack (0 is the top); nothing here. */
    protected void tintChildViews(CardContainerView view, int position) {
    }

    private void loadCards() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int last = Math.min(topIndex + VISIBLE_COUNT, adapter.getCount()) - 1;
        // the lowest card is added first so that the top card is drawn last
        for (int index = last; index >= topIndex; index--) {
            int position = index - topIndex;
            CardContainerView container = new CardContainerView(getContext());
            FrameLayout content = container.getContentContainer();
            View view = adapter.getView(index, null, content);
            // an adapter may attach its card to the given parent itself
            if (view.getParent() == null && content.getChildCount() == 0) {
                content.addView(view);
            }
            float density = getResources().getDisplayMetrics().density;
            container.setTranslationY(position * 8 * density);
            container.setScaleX(1f - position * 0.04f);
            container.setScaleY(1f - position * 0.04f);
            addView(container, new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tintChildViews(container, position);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // taps reach the cards, a drag is taken over by the stack
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View top = getTopView();
        if (top == null || swiping) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    float percentX = percent(dx, getWidth());
                    top.setTranslationX(dx);
                    top.setTranslationY(dy);
                    top.setRotation(10f * percentX);
                    if (listener != null) {
                        listener.onCardDragging(percentX, percent(dy, getHeight()));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                    if (listener != null) {
                        listener.onCardClicked(topIndex);
                    }
                } else if (Math.abs(percent(dx, getWidth())) >= SWIPE_THRESHOLD) {
                    SwipeDirection direction = dx > 0 ? SwipeDirection.Right : SwipeDirection.Left;
                    AnimatorSet out = new AnimatorSet();
                    out.playTogether(ObjectAnimator.ofFloat(top, "translationX",
                            top.getTranslationX(), (dx > 0 ? 2f : -2f) * getWidth()));
                    out.setDuration(300);
                    swipe(direction, out);
                } else {
                    moveToOrigin(top);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    moveToOrigin(top);
                }
                dragging = false;
                return true;
            default:
                return false;
        }
    }

    private void moveToOrigin(View top) {
        top.animate().translationX(0f).translationY(0f).rotation(0f).setDuration(200)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCardMovedToOrigin();
                        }
                    }
                });
    }

    // distance as a share of half the size, from -1 to 1
    private static float percent(float distance, int size) {
        if (size == 0) {
            return 0f;
        }
        return Math.max(-1f, Math.min(1f, distance / (size / 2f)));
    }
}
