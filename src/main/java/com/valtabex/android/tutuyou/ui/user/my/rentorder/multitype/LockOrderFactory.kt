/*
 * List item wrapping a LockOrderVo whose shop details are shown.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype

import com.valtabex.tutuyou.core.vo.LockOrderVo

data class LockOrderFactory(var lock: LockOrderVo)
