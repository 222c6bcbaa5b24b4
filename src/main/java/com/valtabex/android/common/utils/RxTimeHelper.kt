package com.valtabex.android.common.utils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

object RxTimeHelper {
    /**
     * Emits the seconds left, once a second on the main thread: time, time - 1, ..., 0, then completes.
     */
    @JvmStatic
    fun countdown(time: Int): Observable<Int> {
        return Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(time + 1L)
            .map { time - it.toInt() }
            .observeOn(AndroidSchedulers.mainThread())
    }
}
