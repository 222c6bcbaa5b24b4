/*
 * Wraps a LockOrderVo as a separate item class for a multitype list.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype

import com.valtabex.tutuyou.core.vo.LockOrderVo

data class LockOrderNo(var lock: LockOrderVo)
