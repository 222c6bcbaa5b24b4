/*
 * Item model wrapping one LockOrderVo for LockOrderAdvancePayBinder.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype

import com.valtabex.tutuyou.core.vo.LockOrderVo

data class LockOrderAdvancePay(var lock: LockOrderVo)
