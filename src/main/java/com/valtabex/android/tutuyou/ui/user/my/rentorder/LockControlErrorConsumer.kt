/*
 * Singleton RxJava error consumer whose accept ignores every Throwable passed to it.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder

import io.reactivex.functions.Consumer

object LockControlErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
    }
}
