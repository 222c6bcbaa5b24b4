package com.valtabex.android.common.utils

import android.content.Context

/**
 * Facts about the installed app, read from the package manager.
 */
object CommonUtil {

    /**
     * The manifest's versionName, or "" when it has none.
     */
    fun getAppVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
