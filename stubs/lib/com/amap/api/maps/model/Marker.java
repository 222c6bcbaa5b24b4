// Stand-in for AMap's Marker: a point on the stand-in map, drawn as a plain round shape in its icon's colour; it
// can be pinned to screen pixels, animated with a TranslateAnimation, and show an info window.
package com.amap.api.maps.model;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;

import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.animation.TranslateAnimation;

public class Marker {
    private final MapView host;
    private final MarkerOptions options;
    private final float radius;
    private LatLng position;
    private Point pinnedPixels;
    private float zIndex;
    private boolean infoWindowShown;
    private TranslateAnimation animation;
    private float animationX;
    private float animationY;

    /** Stand-in plumbing: made by AMap.addMarker. */
    public Marker(MarkerOptions options, MapView host) {
        this.options = options;
        this.host = host;
        this.position = options.position;
        this.radius = 10 * host.getResources().getDisplayMetrics().density;
    }

    public LatLng getPosition() {
        return pinnedPixels == null ? position : projection().fromScreenLocation(pinnedPixels);
    }

    /** Keeps the marker at these screen pixels, whatever the camera shows. */
    public void setPositionByPixels(int x, int y) {
        pinnedPixels = new Point(x, y);
        host.invalidate();
        host.requestLayout();
    }

    public String getTitle() {
        return options.title;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        host.invalidate();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void showInfoWindow() {
        infoWindowShown = host.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        host.hideInfoWindow(this);
    }

    public void setAnimation(TranslateAnimation animation) {
        this.animation = animation;
    }

    public void startAnimation() {
        final PointF start = screenPoint();
        if (animation == null || start == null) return;
        Point target = projection().toScreenLocation(animation.target);
        final float dx = target.x - start.x;
        final float dy = target.y - start.y;
        ValueAnimator animator = animation.newAnimator();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                float way = (Float) a.getAnimatedValue();
                animationX = dx * way;
                animationY = dy * way;
                host.invalidate();
                host.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                // The marker stays where the animation ended.
                int x = Math.round(start.x + animationX);
                int y = Math.round(start.y + animationY);
                animationX = 0;
                animationY = 0;
                if (pinnedPixels != null) pinnedPixels = new Point(x, y);
                else position = projection().fromScreenLocation(new Point(x, y));
                host.invalidate();
            }
        });
        animator.start();
    }

    private Projection projection() {
        return host.getMap().getProjection();
    }

    /** Stand-in plumbing: where the marker's point is on the screen now (null without a position). */
    public PointF screenPoint() {
        if (pinnedPixels == null && position == null) return null;
        Point p = pinnedPixels != null ? pinnedPixels : projection().toScreenLocation(position);
        return new PointF(p.x + animationX, p.y + animationY);
    }

    /** Stand-in plumbing: the top of the marker's shape above its point, for placing the info window. */
    public float height() {
        return 2 * radius * options.anchorV;
    }

    /** Stand-in plumbing: whether a tap at (x, y) hits the shape. */
    public boolean contains(float x, float y) {
        PointF p = screenPoint();
        if (p == null) return false;
        float left = p.x - options.anchorU * 2 * radius;
        float top = p.y - options.anchorV * 2 * radius;
        return x >= left && x <= left + 2 * radius && y >= top && y <= top + 2 * radius;
    }

    /** Stand-in plumbing: draws the marker as a round shape in its icon's colour, with a white rim. */
    public void draw(Canvas canvas, Paint paint) {
        PointF p = screenPoint();
        if (p == null) return;
        float cx = p.x - (options.anchorU - 0.5f) * 2 * radius;
        float cy = p.y - (options.anchorV - 0.5f) * 2 * radius;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(options.icon == null ? Color.RED : options.icon.color());
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 4);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.FILL);
    }
}
