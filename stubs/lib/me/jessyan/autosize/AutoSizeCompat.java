// Stand-in for AndroidAutoSize's AutoSizeCompat: applies the same density as AutoSize to a Resources object
// (uses the design width AutoSize has read; before that, nothing changes).
package me.jessyan.autosize;

import android.content.res.Resources;

public final class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    public static void autoConvertDensityOfGlobal(Resources resources) {
        AutoSize.convert(resources.getDisplayMetrics());
    }
}
