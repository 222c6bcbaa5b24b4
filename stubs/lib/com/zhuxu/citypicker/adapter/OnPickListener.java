// Stand-in for CityPicker (com.zhuxu.citypicker, a fork not on Maven Central): told what the user did in the
// picker.
package com.zhuxu.citypicker.adapter;

import com.zhuxu.citypicker.model.City;

public interface OnPickListener {
    /** A city was tapped; position is its row in the list shown. */
    void onPick(int position, City data);

    /** The user asked to locate again. */
    void onLocate();

    void onCancel();
}
