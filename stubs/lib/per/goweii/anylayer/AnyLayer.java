// Stand-in for AnyLayer 2.x (per.goweii.anylayer, JitPack only, not on Maven Central): a layer over the
// activity's window. show() inflates the content view into the window's decor view above the activity's
// content, on a full-size background (colour from backgroundColorRes), placed by gravity - or, for
// target(view), beside that view - then runs the in animator and calls onShow; clicks on the registered
// ids go to their listeners; a touch outside the content or the back key dismisses it unless turned off;
// dismiss() runs the out animator, removes the layer and calls onDismiss.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AnyLayer {

    public interface IAnim {
        Animator inAnim(View content);

        Animator outAnim(View content);
    }

    public interface OnLayerClickListener {
        void onClick(AnyLayer anyLayer, View v);
    }

    public interface OnVisibleChangeListener {
        void onShow(AnyLayer anyLayer);

        void onDismiss(AnyLayer anyLayer);
    }

    private final Context context;
    private final View targetView;
    private int contentViewId;
    private int backgroundColor = Color.TRANSPARENT;
    private int gravity = Gravity.CENTER;
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnClickKeyBack = true;
    private IAnim contentAnim;
    private OnVisibleChangeListener onVisibleChangeListener;
    private final SparseArray<OnLayerClickListener> clickListeners = new SparseArray<>();

    private FrameLayout layerView;
    private View content;
    private Animator inAnimator;
    private boolean showing;

    private AnyLayer(Context context, View targetView) {
        this.context = context;
        this.targetView = targetView;
    }

    /** A layer over the window of the activity behind context. */
    public static AnyLayer with(Context context) {
        return new AnyLayer(context, null);
    }

    /** A layer shown beside targetView, on the side(s) given by gravity. */
    public static AnyLayer target(View targetView) {
        return new AnyLayer(targetView.getContext(), targetView);
    }

    public AnyLayer contentView(int layoutId) {
        contentViewId = layoutId;
        return this;
    }

    public AnyLayer backgroundColorRes(int colorRes) {
        backgroundColor = context.getResources().getColor(colorRes);
        return this;
    }

    public AnyLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public AnyLayer contentAnim(IAnim anim) {
        contentAnim = anim;
        return this;
    }

    public AnyLayer onVisibleChangeListener(OnVisibleChangeListener listener) {
        onVisibleChangeListener = listener;
        return this;
    }

    public AnyLayer onClick(int viewId, OnLayerClickListener listener) {
        clickListeners.put(viewId, listener);
        return this;
    }

    public AnyLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    public AnyLayer cancelableOnClickKeyBack(boolean cancelable) {
        cancelableOnClickKeyBack = cancelable;
        return this;
    }

    /** A view of the content, once shown (null before). */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        return content == null ? null : (V) content.findViewById(viewId);
    }

    public void show() {
        if (showing) return;
        Activity activity = activityOf(context);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        layerView = new FrameLayout(activity) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) return super.dispatchKeyEvent(event);
                if (event.getAction() == KeyEvent.ACTION_UP && cancelableOnClickKeyBack) dismiss();
                return true;
            }
        };
        layerView.setBackgroundColor(backgroundColor);
        layerView.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) dismiss();
        });
        layerView.setFocusableInTouchMode(true);

        content = LayoutInflater.from(activity).inflate(contentViewId, layerView, false);
        content.setClickable(true); // a touch on the content is not a touch outside
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        if (targetView == null) {
            params.gravity = gravity;
        } else {
            placeBesideTarget(decor, params);
        }
        layerView.addView(content, params);
        for (int i = 0; i < clickListeners.size(); i++) {
            View view = content.findViewById(clickListeners.keyAt(i));
            OnLayerClickListener listener = clickListeners.valueAt(i);
            if (view != null) view.setOnClickListener(v -> listener.onClick(this, v));
        }
        decor.addView(layerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layerView.requestFocus();
        showing = true;
        if (onVisibleChangeListener != null) onVisibleChangeListener.onShow(this);
        if (contentAnim != null) {
            inAnimator = contentAnim.inAnim(content);
            if (inAnimator != null) inAnimator.start();
        }
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        if (inAnimator != null) inAnimator.cancel();
        Animator outAnimator = contentAnim == null ? null : contentAnim.outAnim(content);
        if (outAnimator == null) {
            remove();
            return;
        }
        outAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                remove();
            }
        });
        outAnimator.start();
    }

    private void remove() {
        ViewGroup parent = (ViewGroup) layerView.getParent();
        if (parent != null) parent.removeView(layerView);
        if (onVisibleChangeListener != null) onVisibleChangeListener.onDismiss(this);
    }

    /** Puts the content next to the target view: to its right for RIGHT, above it for TOP, centred on it for CENTER_*. */
    private void placeBesideTarget(ViewGroup decor, FrameLayout.LayoutParams params) {
        int[] target = new int[2];
        int[] origin = new int[2];
        targetView.getLocationInWindow(target);
        decor.getLocationInWindow(origin);
        int left = target[0] - origin[0];
        int top = target[1] - origin[1];
        content.measure(
                ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.AT_MOST), 0, params.width),
                ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.AT_MOST), 0, params.height));
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int horizontal = Gravity.getAbsoluteGravity(gravity, targetView.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int x = left;
        if (horizontal == Gravity.RIGHT) x = left + targetView.getWidth();
        else if (horizontal == Gravity.LEFT) x = left - width;
        else if (horizontal == Gravity.CENTER_HORIZONTAL) x = left + (targetView.getWidth() - width) / 2;
        int y = top;
        if (vertical == Gravity.BOTTOM) y = top + targetView.getHeight();
        else if (vertical == Gravity.TOP) y = top - height;
        else if (vertical == Gravity.CENTER_VERTICAL) y = top + (targetView.getHeight() - height) / 2;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.leftMargin = Math.max(0, Math.min(x, decor.getWidth() - width));
        params.topMargin = Math.max(0, Math.min(y, decor.getHeight() - height));
    }

    private static Activity activityOf(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) throw new IllegalArgumentException("AnyLayer needs an Activity context");
        return (Activity) context;
    }
}
