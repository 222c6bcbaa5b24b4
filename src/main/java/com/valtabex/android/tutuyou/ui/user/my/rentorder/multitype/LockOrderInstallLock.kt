/*
 * Wraps a single LockOrderVo as its own item type for multitype lists.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype

import com.valtabex.tutuyou.core.vo.LockOrderVo

data class LockOrderInstallLock(var lock: LockOrderVo)
