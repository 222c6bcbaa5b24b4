/*
 * Wraps a lock order so the list can show its installation row.
 */
package com.valtabex.android.tutuyou.ui.salesman.rentlock.multitype

import com.valtabex.tutuyou.core.vo.LockOrderVo

data class SalesmanOrderInstallation(var order: LockOrderVo)
