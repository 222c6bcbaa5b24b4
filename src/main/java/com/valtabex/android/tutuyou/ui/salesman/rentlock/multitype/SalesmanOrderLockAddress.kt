/*
 * Wraps a lock order as the list item for its address row.
 */
package com.valtabex.android.tutuyou.ui.salesman.rentlock.multitype

import com.valtabex.tutuyou.core.vo.LockOrderVo

data class SalesmanOrderLockAddress(var order: LockOrderVo)
