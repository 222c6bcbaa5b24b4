package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import android.os.Bundle

import com.valtabex.tutuyou.core.vo.OrderVo

/**
 * 地图界面运输中的显示数据信息
 */
data class UserMapOrderInfo(var order: OrderVo, var savedInstanceState: Bundle?)
