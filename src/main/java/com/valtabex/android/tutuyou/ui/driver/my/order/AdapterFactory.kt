/*
 * Builds a new, empty MultiTypeAdapter on every call to invoke.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import me.drakeet.multitype.MultiTypeAdapter

class AdapterFactory : (() -> MultiTypeAdapter) {
    override fun invoke(): MultiTypeAdapter {
        return MultiTypeAdapter()
    }
}
