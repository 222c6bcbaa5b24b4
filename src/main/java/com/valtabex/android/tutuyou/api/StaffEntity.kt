package com.valtabex.android.tutuyou.api

import com.valtabex.tutuyou.core.vo.UserDetailVo
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 加上多列表的实体类
 */
class StaffEntity : UserDetailVo(), MultiItemEntity {
    /**
     * 类型用审核类型来做
     */
    override fun getItemType(): Int = check?.value ?: 0
}
