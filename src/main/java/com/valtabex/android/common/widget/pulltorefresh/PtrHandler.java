package com.valtabex.android.common.widget.pulltorefresh;

/**
 * Told when the user has pulled far enough and let go: load, then call frame.refreshComplete().
 */
public interface PtrHandler {
    void onRefreshBegin(PtrFrameLayout frame);
}
