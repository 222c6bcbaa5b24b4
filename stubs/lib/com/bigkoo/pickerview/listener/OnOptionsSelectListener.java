// Stand-in for Android-PickerView (com.bigkoo.pickerview, not on Maven Central): told the three option
// indexes chosen in an OptionsPickerView when its submit button is tapped.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
