// Stand-in for AMap's MyLocationStyle: how the map draws the device's location (a dot in the icon's colour over a
// circle of the location's accuracy).
package com.amap.api.maps.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class MyLocationStyle {
    private BitmapDescriptor icon;
    private int radiusFillColor = Color.argb(100, 0, 0, 180);
    private float strokeWidth = 1f;
    private float anchorU = 0.5f;
    private float anchorV = 0.5f;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public MyLocationStyle anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    /** Stand-in drawing, used by the MapView: the accuracy circle and the dot at (x, y). */
    public void draw(Canvas canvas, float x, float y, float accuracyRadius, float dotRadius) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(radiusFillColor);
        canvas.drawCircle(x, y, accuracyRadius, paint);
        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(Color.BLUE);
            canvas.drawCircle(x, y, accuracyRadius, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setColor(icon == null ? Color.BLUE : icon.color());
        canvas.drawCircle(x - (anchorU - 0.5f) * 2 * dotRadius, y - (anchorV - 0.5f) * 2 * dotRadius, dotRadius, paint);
    }
}
