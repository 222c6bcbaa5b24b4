// Stand-in for AMap's map controller (the real map renders with native libraries): keeps the camera, markers,
// circles, the my-location source and dot, the info window adapter and the listeners, for the stand-in MapView
// that draws them. Camera moves tell the OnCameraChangeListener (the finish after the map has loaded, posted to
// the main looper); the first my-location fix centres the map on it.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 20f;

    final MapView view;
    final List<Marker> markers = new ArrayList<>();
    final List<CircleOptions> circles = new ArrayList<>();
    final UiSettings uiSettings;
    final Projection projection = new Projection(this);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CameraPosition camera = new CameraPosition(new LatLng(39.908823, 116.397470), 10f, 0f, 0f);
    private boolean loaded;
    private boolean finishPending;
    private boolean myLocationEnabled;
    private LocationSource locationSource;
    private boolean sourceActive;
    MyLocationStyle myLocationStyle = new MyLocationStyle();
    Location myLocation;
    InfoWindowAdapter infoWindowAdapter;
    OnMarkerClickListener onMarkerClickListener;
    OnMapClickListener onMapClickListener;
    private OnMapLoadedListener onMapLoadedListener;
    private OnCameraChangeListener onCameraChangeListener;

    private final LocationSource.OnLocationChangedListener myLocationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (location == null) return;
                    boolean first = myLocation == null;
                    myLocation = location;
                    if (first) moveCamera(CameraUpdateFactory.changeLatLng(myLatLng()));
                    else view.invalidate();
                }
            };

    AMap(MapView view) {
        this.view = view;
        this.uiSettings = new UiSettings(view);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return projection;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.applyTo(camera));
        finishCameraChange();
    }

    /** The camera changes (a move, or a drag step): redraw and tell the listener. */
    void setCamera(CameraPosition position) {
        camera = new CameraPosition(position.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom)),
                position.tilt, position.bearing);
        view.invalidate();
        view.requestLayout();
        if (onCameraChangeListener != null) onCameraChangeListener.onCameraChange(camera);
    }

    /** The camera came to rest: the listener hears it on the main looper, once the map has loaded. */
    void finishCameraChange() {
        finishPending = true;
        if (loaded) postCameraFinish();
    }

    private void postCameraFinish() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!finishPending) return;
                finishPending = false;
                if (onCameraChangeListener != null) onCameraChangeListener.onCameraChangeFinish(camera);
            }
        });
    }

    /** The view has been laid out for the first time. */
    void mapLoaded() {
        if (loaded) return;
        loaded = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onMapLoadedListener != null) onMapLoadedListener.onMapLoaded();
            }
        });
        if (finishPending) postCameraFinish();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, view);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /** Removes every marker, with its info window, and every circle. */
    public void clear() {
        for (Marker marker : markers) marker.hideInfoWindow();
        markers.clear();
        circles.clear();
        view.invalidate();
    }

    /** Kept; the stand-in draws no circles. */
    public void addCircle(CircleOptions options) {
        // This returns nothing, unlike AMap's addCircle, which returns the Circle it adds to the
        // map.
        circles.add(options);
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateLocationSource();
        view.updateControls();
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        view.invalidate();
    }

    public void setLocationSource(LocationSource source) {
        if (sourceActive) {
            sourceActive = false;
            locationSource.deactivate();
        }
        locationSource = source;
        updateLocationSource();
    }

    private void updateLocationSource() {
        boolean wanted = myLocationEnabled && locationSource != null;
        if (wanted && !sourceActive) {
            sourceActive = true;
            locationSource.activate(myLocationListener);
        } else if (!wanted && sourceActive) {
            sourceActive = false;
            locationSource.deactivate();
        }
    }

    LatLng myLatLng() {
        return myLocation == null ? null : new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    /** The MapView is destroyed: stop the location source and forget the markers. */
    void destroy() {
        setMyLocationEnabled(false);
        markers.clear();
        circles.clear();
        finishPending = false;
    }
}
