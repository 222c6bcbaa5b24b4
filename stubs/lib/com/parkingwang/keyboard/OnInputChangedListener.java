// Stand-in for the parkingwang vehicle-plate keyboard's OnInputChangedListener: told of each change of the plate
// number and of its completion (auto: all cells filled; otherwise: the OK key).
package com.parkingwang.keyboard;

public interface OnInputChangedListener {
    void onChanged(String number, boolean isCompleted);

    void onCompleted(String number, boolean isAutoCompleted);
}
