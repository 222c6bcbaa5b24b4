/*
 * Chains order submission onto an OrderAddressVo result: the returned id is written into the order
 * DTO, and the submit-order observable is returned so the stream continues with the OrderVo
 * result.
 */
package com.valtabex.android.tutuyou.ui.user.homepage

import com.valtabex.android.common.base.BaseResultEntity
import com.valtabex.android.common.toRequestBody
import com.valtabex.android.tutuyou.api.ApiService
import com.valtabex.tutuyou.core.dto.OrderDto
import com.valtabex.tutuyou.core.vo.OrderAddressVo
import com.valtabex.tutuyou.core.vo.OrderVo
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class HomePageFragmentReleaseTaskMapper(
    private val orderDto: OrderDto,
    private val api: ApiService
) :
    Function<BaseResultEntity<OrderAddressVo>, Observable<BaseResultEntity<OrderVo>>> {
    override fun apply(t: BaseResultEntity<OrderAddressVo>): Observable<BaseResultEntity<OrderVo>> {
        // This changes the shared orderDto, so the id has to be set before the DTO is turned into
        // the request body.
        orderDto.orderAddressId = t.data.id
        return api.submitOrder(orderDto.toRequestBody())
    }
}
