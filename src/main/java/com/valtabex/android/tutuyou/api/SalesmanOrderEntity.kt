package com.valtabex.android.tutuyou.api

import com.valtabex.tutuyou.core.vo.LockOrderVo
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 加上多列表的实体类
 */
class SalesmanOrderEntity : LockOrderVo(), MultiItemEntity {
    /**
     * 类型用订单状态来做
     */
    override fun getItemType(): Int = salesmanLockStatus?.value ?: 1
}
