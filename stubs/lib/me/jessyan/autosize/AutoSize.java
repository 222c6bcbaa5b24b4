// Stand-in for AndroidAutoSize's AutoSize: scales the display density so that the screen width equals the design
// width in dp given by the application's manifest meta-data "design_width_in_dp" (no meta-data: nothing changes).
package me.jessyan.autosize;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

public final class AutoSize {
    static final String DESIGN_WIDTH_IN_DP = "design_width_in_dp";
    /** The design width read from the manifest (0: none), and the system's own metrics before any change. */
    static int designWidthInDp = -1;
    static float systemDensity;
    static float systemScaledDensity;

    private AutoSize() {
    }

    public static void autoConvertDensityOfGlobal(Activity activity) {
        if (designWidthInDp < 0) designWidthInDp = readDesignWidth(activity.getApplicationContext());
        convert(activity.getResources().getDisplayMetrics());
        convert(activity.getApplicationContext().getResources().getDisplayMetrics());
    }

    private static int readDesignWidth(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? 0 : metaData.getInt(DESIGN_WIDTH_IN_DP, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    static void convert(DisplayMetrics metrics) {
        if (designWidthInDp <= 0) return;
        if (systemDensity == 0) {
            systemDensity = metrics.density;
            systemScaledDensity = metrics.scaledDensity;
        }
        float density = (float) metrics.widthPixels / designWidthInDp;
        metrics.density = density;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        metrics.scaledDensity = density * (systemScaledDensity / systemDensity);
    }
}
