// Stand-in for AMap's marker TranslateAnimation: moves a marker towards a target point; the interpolator's value
// (0 = start, 1 = target) over the duration gives the way, so a curve back to 0 makes a jump.
package com.amap.api.maps.model.animation;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.amap.api.maps.model.LatLng;

public class TranslateAnimation {
    public final LatLng target;
    private Interpolator interpolator = new LinearInterpolator();
    private long duration = 250;

    public TranslateAnimation(LatLng target) {
        this.target = target;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** Stand-in plumbing, used by Marker: an animator of the way (0..1, through the interpolator). */
    public ValueAnimator newAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        return animator;
    }
}
