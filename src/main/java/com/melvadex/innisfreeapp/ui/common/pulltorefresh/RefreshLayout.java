/*
 * Handles the pull in two stages. onInterceptTouchEvent watches downward moves and takes the
 * gesture once a move passes the touch slop while the content is at its top. onTouchEvent then
 * shapes the pull and sets one offset shared by the content and the indicator. offset is the only
 * position state: setOffset writes it to both views' translationY, and animateOffsetTo animates
 * it, cancelling any earlier animation. While refreshing, all touch handling is off until
 * setRefreshing(false) animates the offset back to zero.
 */
package com.melvadex.innisfreeapp.ui.common.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import app.util.AppUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import ui.refresh.FloatCurve;
import ui.refresh.OvershootCurve;
import ui.refresh.RefreshView;

/**
 * Pull to refresh around one content view (the first child): pulling down while the content is at its top
 * drags it down along an OvershootCurve with a RefreshView above it; letting go past the limit starts the
 * refresh (the indicator spins and the listener runs) until setRefreshing(false).
 */
public class RefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final RefreshView refreshView;
    private final FloatCurve curve = new OvershootCurve();
    private final int touchSlop;
    /**
     * maxOffset (80dp) is both the curve's limit and the release threshold; refreshOffset (56dp)
     * is the resting offset while refreshing and also the indicator's square size.
     */
    private final float maxOffset;
    private final float refreshOffset;

    /**
     * Found on first lookup and not cleared afterwards.
     */
    private View target;
    private OnRefreshListener listener;
    private boolean refreshing;
    /**
     * True once this gesture has moved down past touchSlop; both touch methods set it.
     */
    private boolean dragging;
    private float downY;
    private float offset;
    private ValueAnimator offsetAnimator;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxOffset = AppUtil.dpToPx(80f);
        refreshOffset = AppUtil.dpToPx(56f);
        refreshView = new RefreshView(context);
        // Added in the constructor, so it is child 0 and inflated content comes after it.
        addView(refreshView);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setOnRefreshListener(Function0<Unit> listener) {
        // Wraps a Kotlin lambda as the listener; null clears it.
        this.listener = listener == null ? null : listener::invoke;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        // A repeated value does nothing, so a second setRefreshing(true) does not restart the
        // animation.
        if (this.refreshing == refreshing) return;
        this.refreshing = refreshing;
        if (refreshing) {
            animateOffsetTo(refreshOffset);
            refreshView.finish();
        } else {
            animateOffsetTo(0f);
            refreshView.reset();
        }
    }

    private View getTarget() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != refreshView) {
                    target = child;
                    break;
                }
            }
        }
        return target;
    }

    private boolean canChildScrollUp() {
        View child = getTarget();
        return child != null && child.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Content that can still scroll up keeps the gesture, and while refreshing the layout
        // never takes touches.
        if (!isEnabled() || refreshing || canChildScrollUp()) {
            return false;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Only downward movement counts, measured strictly: with touchSlop 8px and a down at
            // y=100, a move to y=109 starts dragging but y=108 does not.
            if (!dragging && ev.getY() - downY > touchSlop) {
                dragging = true;
                refreshView.prepare();
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        }
        // Returning true takes the rest of the gesture from the content; from then on onTouchEvent
        // receives the events.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            // Claiming the down event when no child took it makes later moves arrive here.
            return true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // dy is measured from the down position, so the offset follows the total pull, not the
            // change per move.
            float dy = ev.getY() - downY;
            if (!dragging && dy > touchSlop) {
                dragging = true;
                refreshView.prepare();
            }
            if (dragging) {
                // Moving back above the start point gives 0, never a negative offset.
                float shaped = dy > 0 ? curve.apply(dy, maxOffset) : 0f;
                setOffset(shaped);
                refreshView.setOffset(shaped, maxOffset);
            }
            return true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (dragging) {
                dragging = false;
                // Refresh starts only on ACTION_UP with the shaped offset at or above maxOffset;
                // CANCEL or a shorter pull springs back to 0.
                if (action == MotionEvent.ACTION_UP && offset >= maxOffset) {
                    setRefreshing(true);
                    // The listener runs after the flag is set, so it sees isRefreshing() true, and
                    // its own setRefreshing(false) ends the cycle.
                    if (listener != null) listener.onRefresh();
                } else {
                    refreshView.release();
                    animateOffsetTo(0f);
                    refreshView.reset();
                }
            }
            return true;
        }
        return false;
    }

    private void animateOffsetTo(float to) {
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
        }
        // Starts from the current offset, so an interrupted animation goes on from where it
        // stopped.
        offsetAnimator = ValueAnimator.ofFloat(offset, to);
        offsetAnimator.setDuration(200);
        // Each frame goes through setOffset, which keeps the content and the indicator moving
        // together.
        offsetAnimator.addUpdateListener(animation -> setOffset((Float) animation.getAnimatedValue()));
        offsetAnimator.start();
    }

    private void setOffset(float value) {
        offset = value;
        View child = getTarget();
        if (child != null) {
            // Translation moves the drawn content without a new layout pass.
            child.setTranslationY(value);
        }
        refreshView.setTranslationY(value);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Uses the spec sizes as given, whatever their mode.
        setMeasuredDimension(width, height);
        View child = getTarget();
        if (child != null) {
            // The content exactly fills the area inside the padding.
            child.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        // The indicator is a square of refreshOffset pixels, truncated to an int.
        int size = (int) refreshOffset;
        refreshView.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getTarget();
        if (child != null) {
            child.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        int size = refreshView.getMeasuredWidth();
        // Centers the indicator horizontally: a width of 1080 with size 168 gives left = 456.
        int left = (r - l - size) / 2;
        // The indicator sits just above the top edge and comes down with the content.
        refreshView.layout(left, -size, left + size, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Drawn over the content that the layout file adds after it.
        refreshView.bringToFront();
    }
}
