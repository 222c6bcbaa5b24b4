// Stand-in for AMap's MapView (its map needs native libraries that don't load on a desktop JVM): a plain view that
// draws the camera's area as a plain grid with the markers (round shapes), the my-location dot and the info
// window, pans when dragged, and reports marker and map taps. Zoom buttons and the my-location button are
// plain child views.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapView extends FrameLayout {
    private static final String STATE_CAMERA = "amap.camera";
    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int touchSlop;
    private final LinearLayout zoomControls;
    private final TextView myLocationButton;
    private Marker infoWindowMarker;
    private View infoWindow;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragged;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        map = new AMap(this);
        zoomControls = new LinearLayout(context);
        zoomControls.setOrientation(LinearLayout.VERTICAL);
        zoomControls.addView(button("+", new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.moveCamera(CameraUpdateFactory.zoomTo(map.getCameraPosition().zoom + 1));
            }
        }));
        zoomControls.addView(button("−", new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.moveCamera(CameraUpdateFactory.zoomTo(map.getCameraPosition().zoom - 1));
            }
        }));
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        myLocationButton = button("◎", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (map.myLocation != null) map.moveCamera(CameraUpdateFactory.changeLatLng(map.myLatLng()));
            }
        });
        addView(myLocationButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));
        updateControls();
    }

    private TextView button(String label, OnClickListener onClick) {
        TextView button = new TextView(getContext());
        button.setText(label);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.DKGRAY);
        button.setBackgroundColor(Color.WHITE);
        int size = (int) (36 * density);
        button.setMinWidth(size);
        button.setMinHeight(size);
        button.setOnClickListener(onClick);
        return button;
    }

    void updateControls() {
        zoomControls.setVisibility(map.uiSettings.isZoomControlsEnabled() ? VISIBLE : GONE);
        myLocationButton.setVisibility(map.uiSettings.isMyLocationButtonEnabled() ? VISIBLE : GONE);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] saved = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(STATE_CAMERA);
        if (saved != null) {
            map.setCamera(new CameraPosition(new LatLng(saved[0], saved[1]), (float) saved[2], (float) saved[3],
                    (float) saved[4]));
        }
    }

    /**
     * Only redraws here; the real view resumes its paused map rendering on this call.
     */
    public void onResume() {
        invalidate();
    }

    /**
     * Does nothing in this stub, whereas the real view pauses its map there.
     */
    public void onPause() {
    }

    public void onDestroy() {
        if (infoWindowMarker != null) infoWindowMarker.hideInfoWindow();
        map.destroy();
        invalidate();
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDoubleArray(STATE_CAMERA, new double[]{camera.target.latitude, camera.target.longitude,
                camera.zoom, camera.tilt, camera.bearing});
    }

    /** Stand-in plumbing, used by Marker.showInfoWindow: shows the marker's info window; false if it has none. */
    public boolean showInfoWindow(Marker marker) {
        if (infoWindowMarker != null && infoWindowMarker != marker) infoWindowMarker.hideInfoWindow();
        hideInfoWindow(marker);
        AMap.InfoWindowAdapter adapter = map.infoWindowAdapter;
        View window = adapter == null ? null : adapter.getInfoWindow(marker);
        if (window == null && adapter != null) {
            View contents = adapter.getInfoContents(marker);
            if (contents != null) window = frame(contents);
        }
        if (window == null && marker.getTitle() != null) {
            TextView text = new TextView(getContext());
            text.setText(marker.getTitle());
            text.setTextColor(Color.BLACK);
            window = frame(text);
        }
        if (window == null) return false;
        infoWindowMarker = marker;
        infoWindow = window;
        addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return true;
    }

    /** Stand-in plumbing, used by Marker.hideInfoWindow. */
    public void hideInfoWindow(Marker marker) {
        if (infoWindowMarker != marker) return;
        removeView(infoWindow);
        infoWindowMarker = null;
        infoWindow = null;
    }

    private View frame(View contents) {
        FrameLayout frame = new FrameLayout(getContext());
        frame.setBackgroundColor(Color.WHITE);
        int pad = (int) (8 * density);
        frame.setPadding(pad, pad, pad, pad);
        frame.addView(contents);
        return frame;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        map.mapLoaded();
        PointF point = infoWindowMarker == null ? null : infoWindowMarker.screenPoint();
        if (point != null) {
            int x = Math.round(point.x - infoWindow.getMeasuredWidth() / 2f);
            int y = Math.round(point.y - infoWindowMarker.height() - infoWindow.getMeasuredHeight());
            infoWindow.layout(x, y, x + infoWindow.getMeasuredWidth(), y + infoWindow.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
        // A grid fixed to the map, so that panning shows.
        float cell = 64 * density;
        Point origin = map.projection.toScreenLocation(new LatLng(0, 0));
        paint.setColor(Color.rgb(0xDD, 0xD8, 0xCC));
        paint.setStrokeWidth(1);
        for (float x = ((origin.x % cell) + cell) % cell; x < getWidth(); x += cell) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (float y = ((origin.y % cell) + cell) % cell; y < getHeight(); y += cell) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        if (map.myLocation != null) {
            Point at = map.projection.toScreenLocation(map.myLatLng());
            double metresPerPixel = Math.cos(Math.toRadians(map.myLocation.getLatitude())) * 2 * Math.PI * 6378137
                    / map.projection.scale(map.getCameraPosition());
            map.myLocationStyle.draw(canvas, at.x, at.y, (float) (map.myLocation.getAccuracy() / metresPerPixel),
                    6 * density);
        }
        for (Marker marker : byZIndex()) marker.draw(canvas, paint);
    }

    private List<Marker> byZIndex() {
        List<Marker> sorted = new ArrayList<>(map.markers);
        Collections.sort(sorted, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return Float.compare(a.getZIndex(), b.getZIndex());
            }
        });
        return sorted;
    }

    /**
     * Unlike the real map, only a one-finger drag pans and a tap clicks; there is no pinch or
     * double-tap zoom and no fling, so the camera zooms only through the buttons or moveCamera.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragged = false;
                getParent().requestDisallowInterceptTouchEvent(map.uiSettings.isScrollGesturesEnabled());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(x - downX, y - downY) > touchSlop) dragged = true;
                if (dragged && map.uiSettings.isScrollGesturesEnabled()) {
                    CameraPosition camera = map.getCameraPosition();
                    LatLng target = map.projection.fromScreenLocation(new Point(
                            Math.round(getWidth() / 2f - (x - lastX)), Math.round(getHeight() / 2f - (y - lastY))));
                    map.setCamera(new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing));
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) tap(x, y);
                else if (map.uiSettings.isScrollGesturesEnabled()) map.finishCameraChange();
                return true;
            default:
                return true;
        }
    }

    private void tap(float x, float y) {
        List<Marker> sorted = byZIndex();
        for (int i = sorted.size() - 1; i >= 0; i--) {
            Marker marker = sorted.get(i);
            if (!marker.contains(x, y)) continue;
            boolean handled = map.onMarkerClickListener != null && map.onMarkerClickListener.onMarkerClick(marker);
            if (!handled) marker.showInfoWindow();
            return;
        }
        if (infoWindowMarker != null) infoWindowMarker.hideInfoWindow();
        if (map.onMapClickListener != null) {
            map.onMapClickListener.onMapClick(map.projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }
}
