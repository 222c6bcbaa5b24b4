package com.valtabex.android.tutuyou.api

import com.valtabex.tutuyou.core.vo.OrderListVo
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 加上多列表的实体类
 */
class OrderEntity : OrderListVo(), MultiItemEntity {
    /**
     * 类型用订单状态来做
     */
    override fun getItemType(): Int = orderStatus?.value ?: 1
}
