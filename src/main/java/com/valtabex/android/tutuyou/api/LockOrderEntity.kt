package com.valtabex.android.tutuyou.api

import com.valtabex.tutuyou.core.vo.LockOrderVo
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Lets lock orders feed a multi-item adapter, which picks each row's layout by getItemType.
 */
class LockOrderEntity : LockOrderVo(), MultiItemEntity {
    // Item type is the lock order status value, 1 when unknown
    override fun getItemType(): Int = status?.value ?: 1

    // Pickup place (the refinery) position, opened on a map from the order list
    var latitude: Double? = null
    var longitude: Double? = null

    // Phone called from the list once the order is past pickup (waiting for install, in use)
    var c2Phone: String? = null

}
