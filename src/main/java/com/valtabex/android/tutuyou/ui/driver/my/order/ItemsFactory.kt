/*
 * Builds a new, empty Items list on every call to invoke.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import me.drakeet.multitype.Items

class ItemsFactory : (() -> Items) {
    override fun invoke(): Items {
        return Items()
    }
}
