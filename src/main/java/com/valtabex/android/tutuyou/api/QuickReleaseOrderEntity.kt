package com.valtabex.android.tutuyou.api

import com.valtabex.tutuyou.core.vo.OrderVo
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 加上多列表的实体类
 */
class QuickReleaseOrderEntity : OrderVo(), MultiItemEntity {
    /**
     * 类型用是否有备注来做
     */
    override fun getItemType(): Int = if (remark.isNullOrBlank()) 0 else 1
}
