/*
 * List item holding a lock order plus an optional saved-state Bundle.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype

import android.os.Bundle
import com.valtabex.tutuyou.core.vo.LockOrderVo

data class LockOrderInLockHead(var lock: LockOrderVo, var savedInstanceState: Bundle?)
