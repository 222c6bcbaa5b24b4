/*
 * Stores each AMap location fix in Constant.LOCATION, replacing the previous value even when the
 * new one is null.
 */
package com.valtabex.android.tutuyou.ui.login

import com.amap.api.location.AMapLocation
import com.valtabex.android.common.Constant

object OnCreateLocationListener : (AMapLocation?) -> Unit {
    override fun invoke(location: AMapLocation?) {
        Constant.LOCATION = location
    }
}
