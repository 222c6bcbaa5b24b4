// Stand-in for SwipeBack's WxSwipeBackLayout (WeChat style): the same swipe back as SwipeBackLayout, with a shadow
// along the left edge of the sliding content.
package com.gw.swipeback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;

public class WxSwipeBackLayout extends SwipeBackLayout {
    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
            new int[]{0x66000000, 0x00000000});
    private final int shadowWidth;

    public WxSwipeBackLayout(Context context) {
        super(context);
        shadowWidth = (int) (12 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float progress = progress();
        if (progress > 0f) {
            int left = (int) (progress * getWidth());
            shadow.setBounds(left - shadowWidth, 0, left, getHeight());
            shadow.draw(canvas);
        }
    }
}
