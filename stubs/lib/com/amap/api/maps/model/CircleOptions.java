// Stand-in for AMap's CircleOptions: a circle to add to the map (radius in metres).
package com.amap.api.maps.model;

public class CircleOptions {
    double radius;

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }
}
