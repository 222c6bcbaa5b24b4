package com.valtabex.android.common.widget.pulltorefresh.indicator;

/**
 * How far the content is pulled down (px), the position before the last move, and the header's height.
 */
public class PtrIndicator {
    private int currentPosY;
    private int lastPosY;
    private int headerHeight;

    public int getCurrentPosY() {
        return currentPosY;
    }

    public int getLastPosY() {
        return lastPosY;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public void setCurrentPos(int posY) {
        lastPosY = currentPosY;
        currentPosY = posY;
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }
}
