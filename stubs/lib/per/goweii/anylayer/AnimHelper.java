// Stand-in for AnyLayer 2.x's AnimHelper (per.goweii.anylayer, JitPack only, not on Maven Central): the
// Animators the app's IAnim implementations return - fade, slide in from the bottom or right edge of the
// parent, and zoom - each evaluated against the view's size when it runs, so they work before layout too.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

public final class AnimHelper {

    private static final float ZOOM_FROM = 0.5f;

    private AnimHelper() {
    }

    public static Animator createAlphaInAnim(View target) {
        return ObjectAnimator.ofFloat(target, View.ALPHA, 0f, 1f);
    }

    public static Animator createAlphaOutAnim(View target) {
        return ObjectAnimator.ofFloat(target, View.ALPHA, target.getAlpha(), 0f);
    }

    public static Animator createBottomInAnim(View target) {
        return slide(target, false, 1f, 0f, false);
    }

    public static Animator createBottomOutAnim(View target) {
        return slide(target, false, 0f, 1f, false);
    }

    public static Animator createBottomAlphaInAnim(View target) {
        return slide(target, false, 1f, 0f, true);
    }

    public static Animator createBottomAlphaOutAnim(View target) {
        return slide(target, false, 0f, 1f, true);
    }

    public static Animator createRightInAnim(View target) {
        return slide(target, true, 1f, 0f, false);
    }

    public static Animator createRightOutAnim(View target) {
        return slide(target, true, 0f, 1f, false);
    }

    public static Animator createZoomAlphaInAnim(View target) {
        return ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat(View.SCALE_X, ZOOM_FROM, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, ZOOM_FROM, 1f),
                PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f));
    }

    public static Animator createZoomAlphaOutAnim(View target) {
        return ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, ZOOM_FROM),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, ZOOM_FROM),
                PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f));
    }

    public static void startZoomAlphaInAnim(View target, long duration) {
        createZoomAlphaInAnim(target).setDuration(duration).start();
    }

    public static void startZoomAlphaOutAnim(View target, long duration) {
        createZoomAlphaOutAnim(target).setDuration(duration).start();
    }

    /**
     * Moves target by a fraction (from -> to) of the distance between its near edge and the parent's right
     * (horizontal) or bottom edge: 1 is just outside the parent, 0 is its laid-out place.
     */
    private static Animator slide(View target, boolean horizontal, float from, float to, boolean fade) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            View parent = (View) target.getParent();
            float distance;
            if (horizontal) {
                distance = parent != null ? parent.getWidth() - target.getLeft() : target.getWidth();
                target.setTranslationX(fraction * distance);
            } else {
                distance = parent != null ? parent.getHeight() - target.getTop() : target.getHeight();
                target.setTranslationY(fraction * distance);
            }
            if (fade) target.setAlpha(1f - fraction);
        });
        return animator;
    }
}
