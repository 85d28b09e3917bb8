// Stand-in for SuperSwipeRefreshLayout (not served): layout with pull-down-to-refresh and push-up-to-load-more around one content view.
package com.github.nuptboyzhb.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Hosts one content child (from XML) plus an optional header view. The content fills the layout;
 * the header sits in a 50dp strip just above the top edge and comes into view as the content is
 * pulled down. Dragging moves content and header by half the finger distance.
 * <ul>
 * <li>Drag down while the content cannot scroll up: onPullDistance /
 * onPullEnable are reported; releasing at 50dp or more makes it refreshing (content held 50dp
 * down) and calls onRefresh() until setRefreshing(false).</li>
 * <li>Drag up while the content cannot scroll down: onPushDistance /
 * onPushEnable likewise; releasing at 50dp or more calls onLoadMore() and holds the content 50dp
 * up until setLoadMore(false).</li>
 * </ul>
 * A shorter release, or the end of refreshing/loading, puts the content back and reports distance 0.
 * A disabled layout (setEnabled(false)) and a layout already refreshing or loading take no drags.
 */
public class SuperSwipeRefreshLayout extends ViewGroup {
    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }

    private static final int NONE = 0, PULL = 1, PUSH = 2;
    private static final float DRAG_RATE = 0.5f;

    private final int stripHeight;   // header strip height, also the trigger distance
    private final int touchSlop;
    private View header;
    private OnPullRefreshListener pullListener;
    private OnPushLoadMoreListener pushListener;
    private boolean refreshing, loadingMore;
    private int mode = NONE;
    private float downY;
    private int pullDistance, pushDistance;
    private boolean pullEnable, pushEnable;

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        stripHeight = (int) (50 * context.getResources().getDisplayMetrics().density + 0.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View view) {
        header = view;
        addView(view);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        pullListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        pushListener = listener;
    }

    /** true holds the content pulled down by the strip height; false puts it back. No onRefresh() call. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        setPull(refreshing ? stripHeight : 0);
    }

    /** true holds the content pushed up by the strip height; false puts it back. No onLoadMore() call. */
    public void setLoadMore(boolean loadMore) {
        this.loadingMore = loadMore;
        setPush(loadMore ? stripHeight : 0);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) return getChildAt(i);
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(w, h);
        int cw = Math.max(0, w - getPaddingLeft() - getPaddingRight());
        int ch = Math.max(0, h - getPaddingTop() - getPaddingBottom());
        content().measure(MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(ch, MeasureSpec.EXACTLY));
        if (header != null) header.measure(MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(stripHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop();
        int right = r - l - getPaddingRight(), bottom = b - t - getPaddingBottom();
        content().layout(left, top, right, bottom);
        if (header != null) header.layout(left, top - stripHeight, right, top);
    }

    private boolean canDrag() {
        return isEnabled() && !refreshing && !loadingMore;
    }

    /** Which drag (if any) a finger movement of dy from the down point starts. */
    private int modeFor(float dy) {
        if (Math.abs(dy) <= touchSlop) return NONE;
        View c = content();
        if (dy > 0 && !c.canScrollVertically(-1)) return PULL;
        if (dy < 0 && !c.canScrollVertically(1)) return PUSH;
        return NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canDrag()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == NONE) mode = modeFor(ev.getY() - downY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        return mode != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canDrag()) {
            mode = NONE;
            return false;
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == NONE) mode = modeFor(dy);
                drag(dy);
                break;
            case MotionEvent.ACTION_UP:
                drag(dy);
                release();
                break;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                setPull(0);
                setPush(0);
                break;
        }
        return true;
    }

    private void drag(float dy) {
        if (mode == PULL) setPull(Math.max(0, (int) (dy * DRAG_RATE)));
        else if (mode == PUSH) setPush(Math.max(0, (int) (-dy * DRAG_RATE)));
    }

    private void release() {
        int m = mode;
        mode = NONE;
        if (m == PULL) {
            if (pullDistance >= stripHeight) {
                refreshing = true;
                setPull(stripHeight);
                pullListener.onRefresh();
            } else {
                setPull(0);
            }
        } else if (m == PUSH) {
            if (pushDistance >= stripHeight) {
                loadingMore = true;
                setPush(stripHeight);
                pushListener.onLoadMore();
            } else {
                setPush(0);
            }
        }
    }

    private void offsetContent(int offset) {
        content().setTranslationY(offset);
        if (header != null) header.setTranslationY(offset);
    }

    private void setPull(int distance) {
        if (distance == pullDistance) return;
        pullDistance = distance;
        offsetContent(distance);
        pullListener.onPullDistance(distance);
        boolean enable = distance >= stripHeight;
        if (enable != pullEnable) {
            pullEnable = enable;
            pullListener.onPullEnable(enable);
        }
    }

    private void setPush(int distance) {
        if (distance == pushDistance) return;
        pushDistance = distance;
        offsetContent(-distance);
        pushListener.onPushDistance(distance);
        boolean enable = distance >= stripHeight;
        if (enable != pushEnable) {
            pushEnable = enable;
            pushListener.onPushEnable(enable);
        }
    }
}
