// Stand-in for SwipeBack's SwipeBackLayout: wraps an activity's window content; dragging it to the right (from the
// left edge when set) slides it over a dimming mask, and letting go past the swipe-back factor finishes the activity.
package com.gw.swipeback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    /** Direction mode: swipe from the left side to the right. */
    public static final int FROM_LEFT = 1;

    private int directionMode = FROM_LEFT;
    private boolean swipeFromEdge;
    private int maskAlpha = 125;
    private float swipeBackFactor = 0.5f;
    private Activity activity;
    private View content;
    private float downX;
    private float downY;
    private boolean dragging;
    private final int touchSlop;
    private final int edgeSize;

    public SwipeBackLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    public void setDirectionMode(int direction) {
        directionMode = direction;
    }

    public void setSwipeFromEdge(boolean isSwipeFromEdge) {
        swipeFromEdge = isSwipeFromEdge;
    }

    public void setMaskAlpha(int maskAlpha) {
        this.maskAlpha = Math.max(0, Math.min(255, maskAlpha));
    }

    public void setSwipeBackFactor(float swipeBackFactor) {
        this.swipeBackFactor = Math.max(0f, Math.min(1f, swipeBackFactor));
    }

    /** Moves the window's content into this layout, which takes its place in the decor view. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (directionMode != FROM_LEFT || content == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                boolean allowed = !swipeFromEdge || downX <= edgeSize;
                dragging = allowed && dx > touchSlop && dx > Math.abs(event.getY() - downY);
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            // No child took the touch: follow it here, starting the drag as onInterceptTouchEvent would.
            onInterceptTouchEvent(event);
            return event.getActionMasked() == MotionEvent.ACTION_DOWN ? directionMode == FROM_LEFT && content != null
                    : dragging;
        }
        float offset = Math.max(0f, event.getX() - downX);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(offset);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                final boolean finish = event.getActionMasked() == MotionEvent.ACTION_UP
                        && offset > getWidth() * swipeBackFactor;
                content.animate().translationX(finish ? getWidth() : 0f).setDuration(200)
                        .setUpdateListener(animation -> invalidate())
                        .withEndAction(() -> {
                            if (finish) {
                                activity.finish();
                                activity.overridePendingTransition(0, 0);
                            }
                        });
                return true;
            default:
                return true;
        }
    }

    /** How far the content is slid, from 0 (in place) to 1 (off the screen). */
    protected float progress() {
        return content == null || getWidth() == 0 ? 0f : content.getTranslationX() / getWidth();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        float progress = progress();
        if (progress > 0f) {
            canvas.drawColor(Color.argb((int) (maskAlpha * (1f - progress)), 0, 0, 0));
        }
        super.dispatchDraw(canvas);
    }
}
