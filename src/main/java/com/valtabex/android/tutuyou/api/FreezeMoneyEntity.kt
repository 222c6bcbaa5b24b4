/*
 * Pairs a total price with a list of FrozenDetailVo details.
 */
package com.valtabex.android.tutuyou.api

import com.valtabex.tutuyou.core.vo.FrozenDetailVo

data class FreezeMoneyEntity(
    var totalPrice: Double,
    var list: List<FrozenDetailVo>
)
