package com.valtabex.android.tutuyou.ui.user.my.order.multitype

/**
 * 描述：用户搜索司机
 */
class UserOrderSearchDriver
