/*
 * Wraps a LockOrderVo as the list item type that LockOrderTakeLockInfoBinder displays.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype

import com.valtabex.tutuyou.core.vo.LockOrderVo

data class LockOrderTakeLockInfo(var lock: LockOrderVo)
