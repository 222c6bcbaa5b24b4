/*
 * Wraps one LockOrderVo so SalesmanOrderInfoBinder can bind it as a list item.
 */
package com.valtabex.android.tutuyou.ui.salesman.rentlock.multitype

import com.valtabex.tutuyou.core.vo.LockOrderVo

data class SalesmanOrderInfo(
    var order: LockOrderVo
)
