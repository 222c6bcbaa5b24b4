/*
 * Handles the server reply for the order-details screen. It rebuilds the activity's row list and
 * shows the bottom buttons that fit the order's status. Each reply first yields a default pair of
 * rows: driver header and order info. Many statuses then clear that list and put in their own
 * rows. Other statuses keep the default rows and only change buttons. A reply whose code is not
 * 1000 shows the message and closes the activity, and the adapter is refreshed only on the success
 * path.
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.support.v7.widget.CardView
import android.view.View
import android.widget.LinearLayout
import com.valtabex.android.common.base.BaseResultEntity
import com.valtabex.android.common.getFormatDate
import com.valtabex.android.common.loading
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.ui.salesman.rentlock.multitype.OrderImage
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.OrderAppealDetails
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.OrderCostDetails
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.OrderDetailsAddress
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.OrderDetailsCancelOrderOther
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.OrderDetailsDriverAccept
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.OrderDetailsHeadAddress
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.OrderDetailsRefund
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.OrderNumber
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.OrderNumberTime
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.OrderRemark
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.UserMapOrderInfo
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.UserOrderDriverAcceptAddress
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.UserOrderDriverHead
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.UserOrderOrderInfo
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.UserOrderSearchDriver
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.UserOrderUnaccepted
import com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype.LockOrderCarDetails
import com.valtabex.tutuyou.core.enums.OrderStatus
import com.valtabex.tutuyou.core.vo.OrderVo
import io.reactivex.functions.Consumer
import org.jetbrains.anko.toast

/**
 * 订单详情数据回调：根据订单状态显示底部按钮并填充列表
 */
class OrderDetailsDataConsumer<T>(val activity: OrderDetailsActivity) : Consumer<BaseResultEntity<OrderVo>> {
    /**
     * Runs once per reply. Every success branch ends at the shared adapter refresh after the when
     * block. Buttons are only ever switched on here, apart from the evaluate card and the bottom
     * layout. Any card not named in a branch keeps whatever visibility it already had.
     */
    override fun accept(entity: BaseResultEntity<OrderVo>) {
        activity.loading(false)
        // The list is emptied and the adapter notified before any branch runs. Rows from an
        // earlier reply cannot mix with the new ones.
        activity.items.clear()
        activity.adapter.notifyDataSetChanged()
        // The data is stored before the code check, so the activity holds it on the failure path
        // too.
        activity.vo = entity.data
        // 1000 is the only code treated as success. Any other code takes the toast-and-finish path
        // at the end.
        if (entity.code == 1000) {
            // Default driver header row. A missing driver or missing field becomes an empty
            // string, and a missing star becomes 0. Statuses that do not clear the list keep this
            // row.
            activity.items.add(UserOrderDriverHead(entity.data.driverInfoVo?.headImage
                    ?: "", entity.data.driverInfoVo?.carNumber
                    ?: "", entity.data.driverInfoVo?.mobile
                    ?: "", entity.data.driverInfoVo?.star ?: 0))
            // Default order-info row. Contacts are joined as name then phone in parentheses: name
            // "A" and phone "123" give "A(123)". Kotlin string concatenation writes a null part as
            // "null". Price gets a "￥" prefix and distance a "运输里程" prefix. isLock 1 gives "需取锁",
            // and any other value gives "无锁".
            activity.items.add(UserOrderDriverAcceptAddress(
                    entity.data.orderNo ?: "",
                    getFormatDate(entity.data.createTime),
                    getFormatDate(entity.data.loadOilTime),
                    entity.data.addressVo.loadDetailAddress ?: "",
                    entity.data.addressVo.startStreet ?: "",
                    ((entity.data.addressVo.loadName) + "(" + (entity.data.addressVo.loadPhone) + ")"),
                    entity.data.addressVo.unloadDetailAddress ?: "",
                    entity.data.addressVo.endStreet ?: "",
                    ((entity.data.addressVo.unloadName) + "(" + (entity.data.addressVo.unloadPhone) + ")"),
                    "￥" + entity.data.price,
                    ("运输里程" + entity.data.distance),
                    entity.data.mediumType ?: "",
                    entity.data.weight ?: "",
                    if (entity.data.isLock == 1) "需取锁" else "无锁",
                    ("押金￥" + entity.data.driverDeposit),
                    ("捎句话: " + entity.data.remark)))
            // Each status decides the buttons and whether the default rows stay. Statuses not
            // listed fall to the empty else branch, which keeps the default rows and changes no
            // buttons.
            when ((entity.data.orderStatus)) {
                // Awaiting acceptance shows refuse and accept. The default rows are swapped for an
                // address row and a driver-accept row.
                OrderStatus.DAIJIESHOU -> { //待接收
                    activity.findViewById<CardView>(R.id.refuse).visibility = View.VISIBLE
                    activity.findViewById<CardView>(R.id.accept).visibility = View.VISIBLE
                    activity.items.clear()


                    activity.items.add(OrderDetailsAddress(entity.data))
                    activity.items.add(OrderDetailsDriverAccept(entity.data))
                }
                // Paid shows cancel. The default rows are replaced by the unaccepted-order row
                // plus a driver-search row.
                OrderStatus.YIZHIFU -> { //已支付
                    activity.findViewById<CardView>(R.id.cancelOrder).visibility = View.VISIBLE
                    activity.items.clear()
                    // Unlike the default row, price and distance fall back to empty text here. A
                    // missing price shows just "￥" rather than "￥null".
                    activity.items.add(UserOrderUnaccepted(
                            entity.data.orderNo ?: "",
                            getFormatDate(entity.data.createTime),
                            getFormatDate(entity.data.loadOilTime),
                            entity.data.addressVo?.loadDetailAddress ?: "",
                            entity.data.addressVo?.startStreet ?: "",
                            (entity.data.addressVo?.loadName) + "(" + (entity.data.addressVo?.loadPhone
                            ?: "") + ")",
                            entity.data.addressVo?.unloadDetailAddress ?: "",
                            entity.data.addressVo?.endStreet ?: "",
                            (entity.data.addressVo.unloadName) + "(" + (entity.data.addressVo?.unloadPhone
                            ?: "") + ")",
                            "￥" + (entity.data.price ?: ""),
                            "运输里程" + (entity.data.distance ?: ""),
                            entity.data.mediumType ?: "",
                            entity.data.weight ?: "",
                            if (entity.data.isLock == 1) "需取锁" else "无锁",
                            ("押金￥" + entity.data.driverDeposit),
                            ("捎句话: " + entity.data.remark)))
                    // The search row comes after the order row, so it appears below the order
                    // details.
                    activity.items.add(UserOrderSearchDriver())
                }
                // Accepted only adds the cancel button and keeps both default rows.
                OrderStatus.YIJIEDAN -> //已接单
                    activity.findViewById<CardView>(R.id.cancelOrder).visibility = View.VISIBLE
                OrderStatus.DAIPINGJIA -> {
                    // commentType 2 shows delete and hides evaluate. Any other value, including
                    // null, shows evaluate and complaint and keeps the default rows.
                    if (entity.data.commentType == 2) {
                        activity.findViewById<CardView>(R.id.deleteOrder).visibility = View.VISIBLE
                        activity.findViewById<CardView>(R.id.evaluate).visibility = View.GONE
                    } else {
                        activity.findViewById<CardView>(R.id.evaluate).visibility = View.VISIBLE
                        activity.findViewById<CardView>(R.id.complaint).visibility = View.VISIBLE
                    }
                }

                OrderStatus.YIPINGJIA -> //已评价
                    activity.findViewById<CardView>(R.id.deleteOrder).visibility = View.VISIBLE
                // Refunded, and likewise the complaint and appeal statuses below that only set
                // buttons, keep the default rows.
                OrderStatus.YITUIKUAN -> { //退款成功
                    activity.findViewById<CardView>(R.id.deleteOrder).visibility = View.VISIBLE
                    activity.findViewById<CardView>(R.id.contactCustomerService).visibility = View.VISIBLE
                }
                OrderStatus.TOUSUSHENHEZHONG -> { //投诉审核中
                    activity.findViewById<CardView>(R.id.cancelComplaint).visibility = View.VISIBLE
                    activity.findViewById<CardView>(R.id.complaintsRecord).visibility = View.VISIBLE
                    activity.findViewById<CardView>(R.id.contactCustomerService).visibility = View.VISIBLE
                }
                OrderStatus.SHENSUTONGGUO -> //申诉通过
                    activity.findViewById<CardView>(R.id.deleteOrder).visibility = View.VISIBLE
                // Appeal under review also sets the confirm button label and passes this consumer
                // to AppealRecordClickAction.
                OrderStatus.SHENSUSHENHEZHONG -> { //申诉审核中
                    activity.findViewById<CardView>(R.id.cancelAppeal).visibility = View.VISIBLE
                    activity.findViewById<CardView>(R.id.contactCustomerService).visibility = View.VISIBLE
                    activity.setConfirmButtonOnClickListener("申诉记录", AppealRecordClickAction(this))
                    // The list is rebuilt with the same driver header as the default, then an
                    // order-info row built from the same fields, then the appeal details.
                    activity.items.clear()
                    activity.items.add(UserOrderDriverHead(entity.data.driverInfoVo?.headImage
                            ?: "", entity.data.driverInfoVo?.carNumber
                            ?: "", entity.data.driverInfoVo?.mobile
                            ?: "", entity.data.driverInfoVo?.star ?: 0))
                    activity.items.add(UserOrderOrderInfo(
                            entity.data.orderNo ?: "",
                            getFormatDate(entity.data.createTime),
                            getFormatDate(entity.data.loadOilTime),
                            entity.data.addressVo.loadDetailAddress ?: "",
                            entity.data.addressVo.startStreet ?: "",
                            ((entity.data.addressVo.loadName) + "(" + (entity.data.addressVo.loadPhone) + ")"),
                            entity.data.addressVo.unloadDetailAddress ?: "",
                            entity.data.addressVo.endStreet ?: "",
                            ((entity.data.addressVo.unloadName) + "(" + (entity.data.addressVo.unloadPhone) + ")"),
                            "￥" + entity.data.price,
                            ("运输里程" + entity.data.distance),
                            entity.data.mediumType ?: "",
                            entity.data.weight ?: "",
                            if (entity.data.isLock == 1) "需取锁" else "无锁",
                            ("押金￥" + entity.data.driverDeposit),
                            ("捎句话: " + entity.data.remark)))
                    activity.items.add(OrderAppealDetails(entity.data.orderAppealVo))

                }
                // In transit shows confirm-receipt and complaint and builds its own rows. The
                // order is driver header, map info (given the activity's saved state), car
                // details, order number, receipt image and receipt remark.
                OrderStatus.YUNSHUZHONG -> { //运输中
                    activity.findViewById<CardView>(R.id.confirmReceipt).visibility = View.VISIBLE
                    activity.findViewById<CardView>(R.id.complaint).visibility = View.VISIBLE
                    activity.items.clear()
                    activity.items.add(UserOrderDriverHead(entity.data.driverInfoVo?.headImage
                            ?: "", entity.data.driverInfoVo?.carNumber
                            ?: "", entity.data.driverInfoVo?.mobile
                            ?: "", entity.data.driverInfoVo?.star ?: 0))
                    activity.items.add(UserMapOrderInfo(entity.data, activity.savedInstanceState))
                    // carDetailVo is read without a null check, unlike driverInfoVo above.
                    activity.items.add(LockOrderCarDetails(entity.data.carDetailVo.carNumber, entity.data.carDetailVo))
                    activity.items.add(OrderNumber(entity.data.orderNo))
                    activity.items.add(OrderImage("装油回执单",entity.data.receiptImage))
                    activity.items.add(OrderRemark(entity.data.receiptRemark))
                }
                OrderStatus.TUIKUANZHONG -> { //退款中
                    activity.findViewById<CardView>(R.id.contactCustomerService).visibility = View.VISIBLE
                }
                // Cancelled shows delete and picks one of two row layouts depending on the price
                // detail.
                OrderStatus.QUXIAODINGDAN -> { //取消订单
                    activity.findViewById<CardView>(R.id.deleteOrder).visibility = View.VISIBLE
                    activity.items.clear()

                    // Example: cancelType 4 gives order number and time, then cost details, then
                    // address. A null priceDetail or any other cancelType takes the else layout.
                    if (entity.data.priceDetail != null && entity.data.priceDetail?.cancelType == 4) {
                        activity.items.add(OrderNumberTime(entity.data))//订单号 下单时间
                        activity.items.add(OrderCostDetails(entity.data))//费用明细
                        activity.items.add(OrderDetailsAddress(entity.data))//地址
                    } else {
                        activity.items.add(OrderDetailsCancelOrderOther(entity.data)) //订单取消页面
                        activity.items.add(OrderDetailsRefund(entity.data))//退款明细
                        // With no driver assigned the plain address row is used. Otherwise the
                        // route row that includes the driver header is used.
                        if (entity.data.driverInfoVo == null) //没有接单之前的取消
                            activity.items.add(OrderDetailsAddress(entity.data)) //路线
                        else
                            activity.items.add(OrderDetailsHeadAddress(entity.data)) //路线
                    }
                }
                OrderStatus.ZHUANGCHEZHONG -> { //装车中
                    // isOver 1 shows the appeal card. Any other value hides the whole bottom
                    // layout, which removes every button in it.
                    if (entity.data.isOver == 1) {//如果已完结则出现申诉按钮
                        activity.findViewById<CardView>(R.id.appeal).visibility = View.VISIBLE
                    } else {//否者隐藏按钮
                        activity.findViewById<LinearLayout>(R.id.bottomLayout).visibility = View.GONE
                    }
                }
                // Accepted-then-cancelled and the loading-cancel case below build the same three
                // rows: cancel info, refund details and route with driver header. Both show
                // contact-customer-service.
                OrderStatus.YIJIEDANQUXIAO -> { //已接单取消
                    activity.findViewById<CardView>(R.id.contactCustomerService).visibility = View.VISIBLE
                    activity.items.clear()
                    activity.items.add(OrderDetailsCancelOrderOther(entity.data)) //订单取消页面
                    activity.items.add(OrderDetailsRefund(entity.data))//退款明细
                    activity.items.add(OrderDetailsHeadAddress(entity.data)) //路线
                }
                OrderStatus.ZHUANGCHEZHONGQUXIAO -> { //装车中取消
                    activity.findViewById<CardView>(R.id.contactCustomerService).visibility = View.VISIBLE
                    activity.items.clear()
                    activity.items.add(OrderDetailsCancelOrderOther(entity.data)) //订单取消页面
                    activity.items.add(OrderDetailsRefund(entity.data))//退款明细
                    activity.items.add(OrderDetailsHeadAddress(entity.data)) //路线
                }
                else -> {
                }
            }
            // Runs after every success branch, so the adapter gets whichever list the matched
            // branch left behind before it is notified.
            activity.adapter.items = activity.items
            activity.adapter.notifyDataSetChanged()
        } else {
            // Failure path: the server message is shown and the screen closes. No rows are added,
            // and the adapter keeps the empty state set at the start.
            activity.toast(entity.message)
            activity.finish()
        }

    }
}
