package com.valtabex.android.tutuyou.ui.user.my.order

import org.jetbrains.anko.startActivity

/**
 * The "申诉记录" (appeal record) action of the details screen: opens the appeal records (type 1) of
 * this order.
 */
class AppealRecordClickAction(private val consumer: OrderDetailsDataConsumer<*>) : () -> Unit {
    override fun invoke() {
        consumer.activity.startActivity<ComplaintRecordActivity>("type" to 1, "id" to consumer.activity.intent.getLongExtra("id", 0))
    }
}
