/*
 * Wraps a LockOrderVo as the item type that CutLockDetailsBinder renders.
 */
package com.valtabex.android.tutuyou.ui.salesman.rentlock.multitype

import com.valtabex.tutuyou.core.vo.LockOrderVo

class CutLockDetails (var order:LockOrderVo)
