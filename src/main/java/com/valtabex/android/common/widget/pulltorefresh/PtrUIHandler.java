package com.valtabex.android.common.widget.pulltorefresh;

import com.valtabex.android.common.widget.pulltorefresh.indicator.PtrIndicator;

/**
 * Follows the header: reset (back at the top), prepare (pull started), refresh begin, refresh
 * complete, and every position change.
 */
public interface PtrUIHandler {
    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
