// Stand-in for BadgeView's QBadgeView: draws a number badge (hidden at 0, "99+" above 99) at the top-right corner
// of the bound view, in that view's overlay so the layout is not changed.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public class QBadgeView extends View implements Badge {
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int number;
    private float offsetX;
    private float offsetY;
    private View target;

    public QBadgeView(Context context) {
        super(context);
        background.setColor(Color.RED);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    public Badge bindTarget(final View target) {
        this.target = target;
        final ViewGroup host = target instanceof ViewGroup ? (ViewGroup) target : (ViewGroup) target.getParent();
        host.getOverlay().add(this);
        target.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                placeOverTarget(host);
            }
        });
        placeOverTarget(host);
        return this;
    }

    private void placeOverTarget(ViewGroup host) {
        int left = host == target ? 0 : target.getLeft();
        int top = host == target ? 0 : target.getTop();
        layout(left, top, left + target.getWidth(), top + target.getHeight());
        invalidate();
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        number = badgeNum;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextColor(int color) {
        text.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        float scale = isDpValue ? getResources().getDisplayMetrics().density : 1f;
        this.offsetX = offsetX * scale;
        this.offsetY = offsetY * scale;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any number of zero or below draws nothing in this stub. The library's QBadgeView hides
        // the badge only at 0 and draws a plain dot for a negative number.
        if (number <= 0) return;
        String label = number > 99 ? "99+" : String.valueOf(number);
        Paint.FontMetrics metrics = text.getFontMetrics();
        float height = metrics.descent - metrics.ascent + 4;
        float width = Math.max(height, text.measureText(label) + height / 2);
        float right = getWidth() - offsetX;
        float top = offsetY;
        RectF shape = new RectF(right - width, top, right, top + height);
        canvas.drawRoundRect(shape, height / 2, height / 2, background);
        canvas.drawText(label, shape.centerX(), shape.centerY() - (metrics.ascent + metrics.descent) / 2, text);
    }
}
