/*
 * List item pairing a car number with that car's status details.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype

import com.valtabex.tutuyou.core.vo.CarDetailVo

data class LockOrderCarDetails(val carNumber:String,var carDetailVo: CarDetailVo)
