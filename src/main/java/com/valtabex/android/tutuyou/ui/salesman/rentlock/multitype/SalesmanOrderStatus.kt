/*
 * Wraps a lock order as the list item for its status header.
 */
package com.valtabex.android.tutuyou.ui.salesman.rentlock.multitype

import com.valtabex.tutuyou.core.vo.LockOrderVo

data class SalesmanOrderStatus(var order: LockOrderVo)
