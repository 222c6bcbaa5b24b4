// Stand-in for AMap's BitmapDescriptor: a marker icon, named by its drawable resource. The stand-in map draws
// markers as plain shapes: each icon resource gets its own colour.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    private static final int[] COLORS = {0xFFE53935, 0xFF1E88E5, 0xFF43A047, 0xFFFB8C00, 0xFF8E24AA, 0xFF00ACC1};
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    int color() {
        return COLORS[(resourceId & 0x7fffffff) % COLORS.length];
    }
}
