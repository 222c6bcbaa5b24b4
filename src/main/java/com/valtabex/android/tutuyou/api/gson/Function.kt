package com.valtabex.android.tutuyou.api.gson

import com.valtabex.android.common.gson.DateDeserializer
import com.valtabex.tutuyou.core.enums.AppayStatus
import com.valtabex.tutuyou.core.enums.BillDetailType
import com.valtabex.tutuyou.core.enums.CarCheckStatus
import com.valtabex.tutuyou.core.enums.LockOrderStatus
import com.valtabex.tutuyou.core.enums.MessageType
import com.valtabex.tutuyou.core.enums.OrderAppealStatus
import com.valtabex.tutuyou.core.enums.OrderAppealType
import com.valtabex.tutuyou.core.enums.OrderGoodsStatus
import com.valtabex.tutuyou.core.enums.OrderStatus
import com.valtabex.tutuyou.core.enums.OrderType
import com.valtabex.tutuyou.core.enums.PassedStatus
import com.valtabex.tutuyou.core.enums.SalesmanLockStatus
import com.valtabex.tutuyou.core.enums.ScissorsLockStatus
import com.valtabex.tutuyou.core.enums.SetMealStatus
import com.valtabex.tutuyou.core.enums.SetMealType
import com.valtabex.tutuyou.core.enums.UserCheckStatus
import com.valtabex.tutuyou.core.enums.UserType
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.Date

// Builds a fresh Gson instance on every access.
val gson: Gson
    get() = GsonBuilder().registerTypeAdapter(Date::class.java, DateDeserializer())
        .registerTypeAdapter(UserCheckStatus::class.java, UserCheckStatusEnumSerializer())
        .registerTypeAdapter(UserType::class.java, UserTypeEnumSerializer())
        .registerTypeAdapter(OrderAppealType::class.java, OrderAppealTypeEnumSerializer())
        .registerTypeAdapter(OrderAppealStatus::class.java, OrderAppealStatusEnumSerializer())
        .registerTypeAdapter(OrderGoodsStatus::class.java, OrderGoodsEnumSerializer())
        .registerTypeAdapter(OrderStatus::class.java, OrderStatusEnumSerializer())
        .registerTypeAdapter(SetMealType::class.java, SetMealTypeEnumSerializer())
        .registerTypeAdapter(SetMealStatus::class.java, SetMealStatusEnumSerializer())
        .registerTypeAdapter(AppayStatus::class.java, AppayStatusEnumSerializer())
        .registerTypeAdapter(LockOrderStatus::class.java, LockOrderStatusEnumSerializer())
        .registerTypeAdapter(ScissorsLockStatus::class.java, ScissorsLockStatusEnumSerializer())
        .registerTypeAdapter(SalesmanLockStatus::class.java, SalesmanLockStatusEnumSerializer())
        .registerTypeAdapter(BillDetailType::class.java, BillDetailTypeEnumSerializer())
        .registerTypeAdapter(OrderType::class.java, OrderTypeEnumSerializer())
        .registerTypeAdapter(MessageType::class.java, MessageTypeEnumSerializer())
        .registerTypeAdapter(CarCheckStatus::class.java, CarCheckStatusEnumSerializer())
        .registerTypeAdapter(PassedStatus::class.java, PassedStatusEnumSerializer())
        .create()
