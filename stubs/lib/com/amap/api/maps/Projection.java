// Stand-in for AMap's Projection: converts between map points and the map view's pixels (Web Mercator, 256 dp
// tiles, centred on the camera's target; tilt and bearing are not drawn).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double scale = scale(camera);
        double x = map.view.getWidth() / 2.0 + (worldX(latLng.longitude) - worldX(camera.target.longitude)) * scale;
        double y = map.view.getHeight() / 2.0 + (worldY(latLng.latitude) - worldY(camera.target.latitude)) * scale;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        CameraPosition camera = map.getCameraPosition();
        double scale = scale(camera);
        double wx = worldX(camera.target.longitude) + (point.x - map.view.getWidth() / 2.0) / scale;
        double wy = worldY(camera.target.latitude) + (point.y - map.view.getHeight() / 2.0) / scale;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
        return new LatLng(latitude, wx * 360 - 180);
    }

    /** Pixels of the whole world's width at the camera's zoom. */
    double scale(CameraPosition camera) {
        return 256 * map.view.getResources().getDisplayMetrics().density * Math.pow(2, camera.zoom);
    }

    static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
