/*
 * Accepts any Throwable and does nothing, so errors are silently dropped.
 */
package com.valtabex.android.tutuyou.ui.user.homepage

import io.reactivex.functions.Consumer

internal val labelListErrorConsumer = Consumer<Throwable> {}
