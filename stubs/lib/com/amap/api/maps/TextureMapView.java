// Stand-in for AMap's TextureMapView (the map view drawn on a TextureView): the same plain view as the stand-in
// MapView, so a layout may use either where the code looks up a MapView.
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapView {
    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
