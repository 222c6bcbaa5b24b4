/*
 * Error consumer for an Rx stream that accepts any Throwable and does nothing with it.
 */
package com.valtabex.android.tutuyou.ui.login.driver

import io.reactivex.functions.Consumer

internal object MediumListErrorConsumer: Consumer<Throwable>{
    override fun accept(t: Throwable?) {
    }
}
