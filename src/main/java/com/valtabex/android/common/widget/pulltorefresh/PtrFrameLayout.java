/*
 * Moves a header and the content together by one vertical offset kept in a PtrIndicator.
 * dispatchTouchEvent turns a downward drag into that offset, and onRelease chooses between a
 * refresh and springing back. scrollTo animates to a target, and movePos applies each step,
 * advances the status and tells the UI handlers. The header must have been measured before a
 * release can refresh.
 */
package com.valtabex.android.common.widget.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.valtabex.android.common.widget.pulltorefresh.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh container. Its child from the layout is the content; the header given to
 * setHeaderView sits above it. Pulling the content down while it is scrolled to its top moves both;
 * letting go past the refresh offset starts a refresh (PtrHandler.onRefreshBegin) and holds the
 * header open until refreshComplete(); otherwise they slide back. Every PtrUIHandler follows the
 * states and positions.
 */
public class PtrFrameLayout extends ViewGroup {
    /**
     * Status cycle: INIT at rest, PREPARE once the offset leaves 0, LOADING after a release past
     * the refresh offset, and COMPLETE from refreshComplete() until the offset is back at 0.
     */
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;
    // A finger move of 1.7 px moves the content 1 px.
    private static final float RESISTANCE = 1.7f;
    private static final int SCROLL_DURATION = 200;

    private byte status = PTR_STATUS_INIT;
    private View headerView;
    private PtrHandler ptrHandler;
    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    private final PtrIndicator indicator = new PtrIndicator();
    /**
     * Multiplier on the header height that gives the refresh offset: a 100 px header needs a 120
     * px pull.
     */
    private float ratioOfHeaderHeightToRefresh = 1.2f;
    private boolean pullToRefresh = false;
    /**
     * Downward travel in px needed before a move counts as a pull, so taps and jitter still reach
     * the children.
     */
    private final int touchSlop;
    /**
     * downY is used for the slop test and lastY for move deltas. pulled is kept as a float so
     * fractional steps after resistance are not lost.
     */
    private float downY;
    private float lastY;
    private float pulled;
    private boolean dragging;
    /**
     * The running slide, cancelled before a new slide or a new drag so two sources never drive the
     * offset.
     */
    private ValueAnimator scroller;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Replaces any earlier header; a header without layout params gets full width and wrapped
     * height. The content is the first child that is not the header.
     */
    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        headerView = header;
        addView(header);
    }

    public PtrHandler getPtrHandler() {
        return ptrHandler;
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (!uiHandlers.contains(handler)) {
            uiHandlers.add(handler);
        }
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        ratioOfHeaderHeightToRefresh = ratio;
    }

    /**
     * How far (px) the content must be pulled for a release to refresh.
     */
    public int getOffsetToRefresh() {
        // The cast truncates: a 47 px header at ratio 1.2 gives 56.4, so 56 px. Before the first
        // measure the height is 0, so the offset is 0.
        return (int) (indicator.getHeaderHeight() * ratioOfHeaderHeightToRefresh);
    }

    /**
     * False: the refresh starts when the user lets go past the offset, not as soon as it is reached.
     */
    public boolean isPullToRefresh() {
        return pullToRefresh;
    }

    /**
     * Ends a refresh: the header slides back up.
     */
    public void refreshComplete() {
        // Only a running refresh can complete; in any other status this does nothing.
        if (status != PTR_STATUS_LOADING) {
            return;
        }
        status = PTR_STATUS_COMPLETE;
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshComplete(this);
        }
        // The status is set to COMPLETE first so that movePos, on reaching 0, resets it to INIT.
        scrollTo(0);
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes its own size from the specs. The header is measured at full inner width with
        // unbounded height, and the content at exactly the inner size.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (headerView != null) {
            headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            indicator.setHeaderHeight(headerView.getMeasuredHeight());
        }
        View content = getContentView();
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        // Both children are shifted by the current offset, with the header's bottom on the
        // content's top, so a relayout keeps a pull in place.
        int top = getPaddingTop() + indicator.getCurrentPosY();
        if (headerView != null) {
            headerView.layout(left, top - headerView.getMeasuredHeight(), left + headerView.getMeasuredWidth(), top);
        }
        View content = getContentView();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getContentView();
        // Without both children, or while loading or completing, touches pass straight through, so
        // no drag can start during a refresh.
        if (content == null || headerView == null || status == PTR_STATUS_LOADING || status == PTR_STATUS_COMPLETE) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                super.dispatchTouchEvent(ev);
                // Keep receiving the gesture even when no child takes it.
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // A drag starts only when the finger is more than touchSlop below the down point
                // and the content cannot scroll further up.
                if (!dragging && y - downY > touchSlop && !content.canScrollVertically(-1)) {
                    if (scroller != null) {
                        scroller.cancel();
                    }
                    dragging = true;
                    // The pull resumes from the current offset, so grabbing the header mid-slide
                    // continues from where it is.
                    pulled = indicator.getCurrentPosY();
                    // The children get a synthetic ACTION_CANCEL so they drop their own scroll or
                    // press once the frame takes the gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                float dy = y - lastY;
                lastY = y;
                if (dragging) {
                    // The finger delta is divided by RESISTANCE, and the offset never goes below
                    // 0. A 34 px move adds 20 px; pushing back up stops at 0.
                    pulled = Math.max(0, pulled + dy / RESISTANCE);
                    movePos((int) pulled);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onRelease();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void onRelease() {
        // With a 100 px header at ratio 1.2, a release at 119 px slides back and a release at 120
        // px refreshes.
        if (status == PTR_STATUS_PREPARE && indicator.getCurrentPosY() >= getOffsetToRefresh()) {
            status = PTR_STATUS_LOADING;
            for (PtrUIHandler handler : uiHandlers) {
                handler.onUIRefreshBegin(this);
            }
            // Held open at the header's height while loading.
            scrollTo(indicator.getHeaderHeight());
            // The handler runs after the slide starts, so a refreshComplete() called inside it
            // cancels that slide and returns to 0.
            if (ptrHandler != null) {
                ptrHandler.onRefreshBegin(this);
            }
        } else {
            scrollTo(0);
        }
    }

    private void scrollTo(int target) {
        if (scroller != null) {
            scroller.cancel();
        }
        // Already at the target: movePos still runs so that reaching 0 can reset the status.
        if (indicator.getCurrentPosY() == target) {
            movePos(target);
            return;
        }
        scroller = ValueAnimator.ofInt(indicator.getCurrentPosY(), target);
        scroller.setDuration(SCROLL_DURATION);
        scroller.addUpdateListener(animation -> movePos((Integer) animation.getAnimatedValue()));
        scroller.start();
    }

    private void movePos(int to) {
        int from = indicator.getCurrentPosY();
        if (to != from) {
            indicator.setCurrentPos(to);
            // The first move away from 0 while at rest enters PREPARE.
            if (status == PTR_STATUS_INIT && to > 0) {
                status = PTR_STATUS_PREPARE;
                for (PtrUIHandler handler : uiHandlers) {
                    handler.onUIRefreshPrepare(this);
                }
            }
            headerView.offsetTopAndBottom(to - from);
            View content = getContentView();
            if (content != null) {
                content.offsetTopAndBottom(to - from);
            }
            invalidate();
            for (PtrUIHandler handler : uiHandlers) {
                handler.onUIPositionChange(this, dragging, status, indicator);
            }
        }
        // Back at 0 after a cancelled pull or a finished refresh, the status returns to INIT. A
        // LOADING status is never reset here.
        if (to == 0 && (status == PTR_STATUS_PREPARE || status == PTR_STATUS_COMPLETE)) {
            status = PTR_STATUS_INIT;
            for (PtrUIHandler handler : uiHandlers) {
                handler.onUIReset(this);
            }
        }
    }
}
