/*
 * Wraps a LockOrderVo so the list can bind it as a lock head row.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype

import com.valtabex.tutuyou.core.vo.LockOrderVo

data class LockOrderLockHead(var lock: LockOrderVo)
