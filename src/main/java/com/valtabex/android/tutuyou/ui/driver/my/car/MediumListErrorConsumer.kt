/*
 * Receives a Throwable from an Rx stream and takes no action with it.
 */
package com.valtabex.android.tutuyou.ui.driver.my.car

import io.reactivex.functions.Consumer

internal object MediumListErrorConsumer : Consumer<Throwable>{
    override fun accept(e: Throwable) {

    }

}
