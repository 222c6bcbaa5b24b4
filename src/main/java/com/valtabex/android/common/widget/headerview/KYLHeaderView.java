/*
 * A pull-to-refresh layout that inflates its own header and registers itself as its UI handler, so
 * the frame's PtrUIHandler callbacks update that header. While the user pulls, the arrow image
 * scales with the pull distance relative to the header height, between 0.2 and 1. The hint text
 * flips when the pull crosses the refresh offset. When a refresh begins, the arrow is swapped for
 * a frame animation, and a reset swaps it back. An optional RefreshDistanceListener receives the
 * raw Y position on every move.
 */
package com.valtabex.android.common.widget.headerview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtabex.android.common.R;
import com.valtabex.android.common.widget.pulltorefresh.PtrFrameLayout;
import com.valtabex.android.common.widget.pulltorefresh.PtrUIHandler;
import com.valtabex.android.common.widget.pulltorefresh.indicator.PtrIndicator;

public class KYLHeaderView extends PtrFrameLayout implements PtrUIHandler {
    /**
     * Header height cached on the first position change and used as the divisor for the image
     * scale.
     */
    private int viewHeight;
    private TextView mStatusText;
    private ImageView mImageView;
    private ImageView mAnimation;
    /**
     * Set once the first time the scale is at or below 0.2 and never reset, so the shrink to 0.2
     * happens only once per view.
     */
    private boolean isScale;
    private AnimationDrawable drawable;
    private RefreshDistanceListener listener;

    public void setOnRefreshDistanceListener(RefreshDistanceListener listener) {
        this.listener = listener;
    }

    public KYLHeaderView(Context context) {
        super(context);
        initView();
    }

    public KYLHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public KYLHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        View header = View.inflate(getContext(), R.layout.header_view_layout, null);
        mStatusText = (TextView) header.findViewById(R.id.status_text);
        mImageView = (ImageView) header.findViewById(R.id.image);
        mAnimation = (ImageView) header.findViewById(R.id.animation);
        // Assumes the animation ImageView's drawable is an AnimationDrawable, so start and stop
        // can drive it.
        drawable = (AnimationDrawable) mAnimation.getDrawable();
        setRatioOfHeaderHeightToRefresh(1.0f);
        setHeaderView(header);
        // Registering itself routes this frame's own refresh events to the callbacks below.
        addPtrUIHandler(this);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        drawable.stop();
        mAnimation.setVisibility(GONE);
        mImageView.setVisibility(VISIBLE);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // In pull-to-refresh mode the prepare hint reads "release to refresh"; otherwise it reads
        // "pull down to refresh".
        if (frame.isPullToRefresh()) {
            mStatusText.setText("松开刷新...");
        } else {
            mStatusText.setText("下拉刷新...");
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mImageView.setVisibility(GONE);
        mAnimation.setVisibility(VISIBLE);
        drawable.start();
        mStatusText.setText("更新中...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        int offsetToRefresh = frame.getOffsetToRefresh();
        int currentPos = ptrIndicator.getCurrentPosY();
        int lastPos = ptrIndicator.getLastPosY();
        // The listener gets the unclamped position on every move, before any scaling.
        if (listener != null) listener.onPositionChange(currentPos);
        if (viewHeight == 0) {
            viewHeight = ptrIndicator.getHeaderHeight();
        }
        // For example, with a header height of 200, a position of 50 gives 0.25, and a position of
        // 300 gives 1.5, which is clamped to 1.
        float scale = 1.0f * currentPos / viewHeight;
        if (scale > 1) {
            scale = 1;
        }
        //设置图标的缩放,只有Build.VERSION.SDK_INT >=11才可以实现
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Small pulls snap the image to 0.2 once, so it never shrinks below that; a position
            // of 20 with a header height of 200 (scale 0.1) leaves the image at 0.2.
            if (!isScale && scale <= 0.2) {
                isScale = true;
                setImgScale(0.2f);
            }
            if (scale > 0.2) setImgScale(scale);
        }
        // The text changes only on the move that crosses the offset while the finger is down in
        // the prepare state; with an offset of 200, moving from 210 to 190 shows "pull down to
        // refresh".
        if (currentPos < offsetToRefresh && lastPos >= offsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                mStatusText.setText("下拉刷新...");
            }
        } else if (currentPos > offsetToRefresh && lastPos <= offsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                mStatusText.setText("松开刷新...");
            }
        }
    }

    //设置图标的缩放
    private void setImgScale(float scale) {
        mImageView.setScaleY(scale);
        mImageView.setScaleX(scale);
    }

    /**
     * Callback for the header's current pull position in pixels.
     */
    public interface RefreshDistanceListener {
        void onPositionChange(int distance);
    }
}
