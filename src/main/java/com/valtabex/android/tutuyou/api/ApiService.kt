/*
 * Declares the app's HTTP endpoints as a Retrofit interface, with the implementation generated at
 * runtime and every path resolved against the base URL of the Retrofit instance that creates it.
 * Each method returns an RxJava Observable of BaseResultEntity, so the request is sent only when
 * the Observable is subscribed, and the reply is parsed by whatever converter that instance
 * registers. Data goes out in one of three ways: @Query values URL-encoded into the address, with
 * null ones left out; a caller-built RequestBody sent unchanged; or multipart parts for uploads.
 * Several paths are declared twice, with different parameter order or response types.
 */
package com.valtabex.android.tutuyou.api

import com.valtabex.android.common.base.BaseResultEntity
import com.valtabex.android.common.base.PageEntity
import com.valtabex.android.common.pay.WxConfig
import com.valtabex.tutuyou.core.vo.AlarmLogVo
import com.valtabex.tutuyou.core.vo.AutCarVo
import com.valtabex.tutuyou.core.vo.AutDriverInfoVo
import com.valtabex.tutuyou.core.vo.AutUserInfoVo
import com.valtabex.tutuyou.core.vo.BalancesVo
import com.valtabex.tutuyou.core.vo.BankCardVo
import com.valtabex.tutuyou.core.vo.BankVo
import com.valtabex.tutuyou.core.vo.BillDetailVo
import com.valtabex.tutuyou.core.vo.CancelVo
import com.valtabex.tutuyou.core.vo.CarVo
import com.valtabex.tutuyou.core.vo.DeductionVo
import com.valtabex.tutuyou.core.vo.DepositVo
import com.valtabex.tutuyou.core.vo.DriverOilOrderVo
import com.valtabex.tutuyou.core.vo.ExpensesDetailVo
import com.valtabex.tutuyou.core.vo.GrabSingleVo
import com.valtabex.tutuyou.core.vo.IndexConfigVo
import com.valtabex.tutuyou.core.vo.InspectLockVo
import com.valtabex.tutuyou.core.vo.LockCancelVo
import com.valtabex.tutuyou.core.vo.LockLogVo
import com.valtabex.tutuyou.core.vo.LockOrderConfigVo
import com.valtabex.tutuyou.core.vo.LockOrderNumberVo
import com.valtabex.tutuyou.core.vo.LockOrderVo
import com.valtabex.tutuyou.core.vo.LoginResult
import com.valtabex.tutuyou.core.vo.MessageVo
import com.valtabex.tutuyou.core.vo.OilOrderNumberVo
import com.valtabex.tutuyou.core.vo.OrderAddressVo
import com.valtabex.tutuyou.core.vo.OrderAppealVo
import com.valtabex.tutuyou.core.vo.OrderCommentVo
import com.valtabex.tutuyou.core.vo.OrderListVo
import com.valtabex.tutuyou.core.vo.OrderVo
import com.valtabex.tutuyou.core.vo.RechargeDiscountVo
import com.valtabex.tutuyou.core.vo.RenewalsVo
import com.valtabex.tutuyou.core.vo.SalesmanBalancesVo
import com.valtabex.tutuyou.core.vo.ScissorLockVo
import com.valtabex.tutuyou.core.vo.SetMealOrderVo
import com.valtabex.tutuyou.core.vo.SetMealRecordVo
import com.valtabex.tutuyou.core.vo.SetMealVo
import com.valtabex.tutuyou.core.vo.ShopNumberVo
import com.valtabex.tutuyou.core.vo.ShopVo
import com.valtabex.tutuyou.core.vo.SubscribeVo
import com.valtabex.tutuyou.core.vo.UserCommentVo
import com.valtabex.tutuyou.core.vo.UserDetailVo

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * 网络接口
 */
interface ApiService {

    /**
     * 获取订单列表
     */
    @GET("api/user/myOilOrder/list")
    fun getOrderList(@Query("type") type: Int, @Query("pageNo")pageNo: Int): Observable<BaseResultEntity<PageEntity<OrderEntity>>>

    /**
     * The type goes into the URL unchanged, so getOrderNumber(2) requests
     * api/user/myOilOrder/orderNumber?type=2.
     */
    @GET("api/user/myOilOrder/orderNumber")
    fun getOrderNumber(@Query("type") type: Int): Observable<BaseResultEntity<OilOrderNumberVo>>

    /**
     * 获取车主详情
     */
    @GET("api/user/userDetail")
    fun getUserDetails(@Query("id")id:Long): Observable<BaseResultEntity<UserDetailVo>>

    /**
     * 获取用户类型列表
     */
    @GET("api/user/userList")
    fun getUserList(@Query("type")type:Int): Observable<BaseResultEntity<List<StaffEntity>>>

    /**
     * Parameterless GET: the whole list arrives in one response, with no pageNo paging.
     */
    @GET("api/user/driverList")
    fun getDriverList(): Observable<BaseResultEntity<List<DriverListEntity>>>

    /**
     * The id is nullable, and when it is null Retrofit drops the parameter and requests
     * api/user/userComment with no query string.
     */
    @GET("api/user/userComment")
    fun getUserComment(@Query("id")id:Long?): Observable<BaseResultEntity<UserCommentVo>>

    /**
     * Parses one order as OrderVo, the same type that submitOrder and wxPayResult return.
     */
    @GET("api/user/myOilOrder/detail")
    fun getUserOrderDetails(@Query("id")id:Long): Observable<BaseResultEntity<OrderVo>>

    /**
     * 获取车辆列表
     */
    @GET("api/user/carList")
    fun getCarList(): Observable<BaseResultEntity<List<CarVo>>>

    /**
     * 获取车辆类型列表
     */
    @GET("api/user/getCarType")
    fun getCarTypeList(): Observable<BaseResultEntity<List<String>>>

    /**
     * 获取车辆详情
     */
    @GET("api/user/carDetail")
    fun getCarDetails(@Query("id")id :Long): Observable<BaseResultEntity<CarVo>>

    /**
     * 获取认证车辆详情
     */
    @GET("api/user/autInfo")
    fun getAutInfo(@Query("id")id :Long): Observable<BaseResultEntity<AutCarVo>>

    /**
     * 新增车辆
     */
    @POST("api/user/addCar")
    fun addCar(
            @Body requestBody: RequestBody
    ): Observable<BaseResultEntity<Any>>

    /**
     * 上传头像
     */
    @POST("api/user/update/headImage")
    fun uploadHeadImage(@Query("image")image: String): Observable<BaseResultEntity<Any>>


    /**
     * 删除车辆
     */
    @POST("api/user/deleteCar")
    fun deleteCar(@Query("id")id :Long): Observable<BaseResultEntity<Any>>

    /**
     * 删除用户
     */
    @POST("api/user/deleteUser")
    fun deleteUser(@Query("id")id :Long, @Query("type")type :Int): Observable<BaseResultEntity<Any>>

    /**
     * 添加用户
     */
    @POST("api/user/addUser")
    fun addUser(
            @Body requestBody: RequestBody
    ): Observable<BaseResultEntity<Any>>

    /**
     * 获取标签列表
     */
    @GET("api/user/myOilOrder/label")
    fun getLabelList(@Query("type")type: Int): Observable<BaseResultEntity<List<NameEntity>>>

    /**
     * 获取银行列表
     */
    @GET("api/balances/bankList")
    fun getBankList(): Observable<BaseResultEntity<List<BankVo>>>

    /**
     * 获取账单明细
     */
    @GET("api/balances/billDetail")
    fun getMyBillDetail(@Query("id")id :Long?): Observable<BaseResultEntity<List<BillDetailVo>>>

    /**
     * 获取门店列表
     */
    @GET("api/user/shopList")
    fun getShopList(): Observable<BaseResultEntity<List<ShopVo>>>

    /**
     * Returns one ShopVo, which is the element type of getShopList.
     */
    @GET("api/user/shopDetail")
    fun getShopDetail(@Query("id")id :Long): Observable<BaseResultEntity<ShopVo>>

    /**
     * Parameterless GET parsed into ShopNumberVo.
     */
    @GET("api/user/shopNumber")
    fun getShopNumber(): Observable<BaseResultEntity<ShopNumberVo>>

    /**
     * Both getShopComment overloads hit the same endpoint and return the same type. Kotlin treats
     * Long and Long? parameters as conflicting overloads, so that error is suppressed on each one.
     * This overload always sends id.
     */
    @Suppress("CONFLICTING_OVERLOADS")
    @GET("api/user/shopComment")
    fun getShopComment(@Query("id")id :Long): Observable<BaseResultEntity<UserCommentVo>>

    /**
     * The nullable twin of the overload above: a null id is left out, giving a bare
     * api/user/shopComment request.
     */
    @Suppress("CONFLICTING_OVERLOADS")
    @GET("api/user/shopComment")
    fun getShopComment(@Query("id")id :Long?): Observable<BaseResultEntity<UserCommentVo>>

    /**
     * POST with no body, so phone and code both travel as query parameters: ?phone=…&code=….
     */
    @POST("api/user/update/phone")
    fun updatePhone(@Query("phone")phone: String, @Query("code")code:String): Observable<BaseResultEntity<Any>>

    /**
     * Deletes by id with no body. The payload type is Any, so no particular data shape is read
     * back.
     */
    @POST("api/user/deleteShop")
    fun deleteShop(@Query("id")id :Long): Observable<BaseResultEntity<Any>>

    /**
     * The caller builds the RequestBody, including its media type, and Retrofit sends it as-is
     * without a converter.
     */
    @POST("api/user/addShop")
    fun addShop(@Body requestBody: RequestBody): Observable<BaseResultEntity<Any>>

    /**
     * The body is built by the caller, and the reply is parsed as OrderAddressVo.
     */
    @POST("api/userOilOrder/addAddress")
    fun addAddress(
            @Body requestBody: RequestBody
    ): Observable<BaseResultEntity<OrderAddressVo>>

    /**
     * Posts a caller-built body and reads the created order back as OrderVo.
     */
    @POST("api/userOilOrder/add")
    fun submitOrder(
            @Body requestBody: RequestBody
    ): Observable<BaseResultEntity<OrderVo>>

    /**
     * Uses the same path as getQuickReleaseOrder but reads each element as OrderVo.
     */
    @GET("api/userOilOrder/findAll")
    fun getQuickReleaseList(): Observable<BaseResultEntity<List<OrderVo>>>

    /**
     * Reads the same findAll response as getQuickReleaseList, but maps each element to
     * QuickReleaseOrderEntity instead.
     */
    @GET("api/userOilOrder/findAll")
    fun getQuickReleaseOrder(): Observable<BaseResultEntity<List<QuickReleaseOrderEntity>>>

    @GET("api/userOilOrder/driverBond/findAll")
    fun getMarginList(): Observable<BaseResultEntity<List<MarginEntity>>>

    /**
     * complaint and appeal take caller-built bodies and both reply with StatusEntity; only the
     * path differs.
     */
    @POST("api/user/myOilOrder/complaint")
    fun complaint(
            @Body requestBody: RequestBody
    ): Observable<BaseResultEntity<StatusEntity>>

    /**
     * Same shape as complaint, posted to the appeal path.
     */
    @POST("api/user/myOilOrder/appeal")
    fun appeal(
            @Body requestBody: RequestBody
    ): Observable<BaseResultEntity<StatusEntity>>

    /**
     * Query order follows parameter order, so getComplaintList(1, 42) requests
     * …/complaintList?type=1&id=42.
     */
    @GET("api/user/myOilOrder/complaintList")
    fun getComplaintList(@Query("type")type :Int,@Query("id")id :Long): Observable<BaseResultEntity<List<OrderAppealVo>>>

    /**
     * A GET to the cancel/complaint path whose reply is a list of OrderAppealVo, the type
     * getComplaintList returns.
     */
    @GET("api/user/myOilOrder/cancel/complaint")
    fun cancelComplaint(@Query("id")id :Long): Observable<BaseResultEntity<List<OrderAppealVo>>>

    /**
     * Single-id GET that replies with one CancelVo object, not a list.
     */
    @GET("api/user/myOilOrder/cancel/list")
    fun getCancelCauseList(@Query("id")id :Long): Observable<BaseResultEntity<CancelVo>>

    /**
     * The request travels in a caller-built body, and the reply payload is a plain String.
     */
    @POST("api/user/myOilOrder/cancelOrder")
    fun cancelOrder(
            @Body requestBody: RequestBody
    ): Observable<BaseResultEntity<String>>

    /**
     * No body: acceptOrder(7, 1) posts to …/acceptOrder?id=7&type=1.
     */
    @POST("api/user/myOilOrder/acceptOrder")
    fun acceptOrder(
            @Query("id")id :Long,
            @Query("type")type :Int
    ): Observable<BaseResultEntity<String>>

    /**
     * Carries only the id, as a query parameter.
     */
    @POST("api/user/myOilOrder/delete/order")
    fun deleteOrder(@Query("id")id :Long): Observable<BaseResultEntity<Any>>

    /**
     * The comment content is in a caller-built body, and the reply payload is a String.
     */
    @POST("api/user/myOilOrder/add/comment")
    fun postComment(
            @Body requestBody: RequestBody
    ): Observable<BaseResultEntity<String>>

    /**
     * aliPay and balancesPay reply with a String, while wxPay replies with a WxConfig. Each body
     * is built by the caller.
     */
    @POST("api/pay/aliPay")
    fun aliPay(
            @Body requestBody: RequestBody
    ): Observable<BaseResultEntity<String>>

    /**
     * The reply is parsed into WxConfig from the common pay package.
     */
    @POST("api/pay/wxPay")
    fun wxPay(
            @Body requestBody: RequestBody
    ): Observable<BaseResultEntity<WxConfig>>

    /**
     * Same body-in, String-out shape as aliPay.
     */
    @POST("api/pay/balancesPay")
    fun balancesPay(
            @Body requestBody: RequestBody
    ): Observable<BaseResultEntity<String>>

    /**
     * Parameterless GET parsed into IndexConfigVo, a different type from the LoginResult that
     * refreshUserInfo returns.
     */
    @GET("api/common/userInfo")
    fun getUserInfo(): Observable<BaseResultEntity<IndexConfigVo>>

    /**
     * Parameterless GET parsed into LoginResult.
     */
    @GET("api/common/refresh/userInfo")
    fun refreshUserInfo(): Observable<BaseResultEntity<LoginResult>>

    /**
     * Paged like getOrderList: pageNo is sent as given, and each page comes wrapped in PageEntity.
     */
    @GET("api/common/message/list")
    fun getMessageList(@Query("type")type :Int, @Query("pageNo")pageNo :Int): Observable<BaseResultEntity<PageEntity<MessageVo>>>

    /**
     * A GET keyed by message id with an Any payload.
     */
    @GET("api/common/message/click")
    fun clickMessage(@Query("id")id :Long): Observable<BaseResultEntity<Any>>

    /**
     * Same path as getCommentList. Because type comes first here, the URL reads ?type=…&id=….
     */
    @GET("api/user/myOilOrder/comment/list")
    fun getOrderComment(@Query("type")type :Int,@Query("id")id :Long): Observable<BaseResultEntity<List<OrderCommentVo>>>

    /**
     * Same endpoint as getOrderComment with the parameters swapped. getCommentList(42, 1) sends
     * ?id=42&type=1, the same values as getOrderComment(1, 42).
     */
    @GET("api/user/myOilOrder/comment/list")
    fun getCommentList(@Query("id")id :Long,@Query("type")type :Int): Observable<BaseResultEntity<List<OrderCommentVo>>>

    /**
     * A GET on confirmReceipt keyed by order id, with a String payload.
     */
    @GET("api/user/myOilOrder/confirmReceipt")
    fun confirmReceipt(@Query("id")id :Long): Observable<BaseResultEntity<String>>

    /**
     * 获取司机订单列表
     */
    @GET("api/driverOilOrder/pageList")
    fun getDriverOrderList(@Query("type")type: Int, @Query("pageNo")pageNo: Int): Observable<BaseResultEntity<PageEntity<OrderEntity>>>

    /**
     * 获取车主详情
     */
    @GET("api/authentication/user/detail")
    fun getAuthenticationDetail(): Observable<BaseResultEntity<AutUserInfoVo>>

    /**
     * 提交车主信息
     */
    @POST("api/authentication/user/submit")
    fun submitAuthentication(@Body requestBody: RequestBody): Observable<BaseResultEntity<String>>

    /**
     * 获取司机认证详情
     */
    @GET("api/authentication/driver/detail")
    fun getDriverAuthenticationDetail(): Observable<BaseResultEntity<AutDriverInfoVo>>

    /**
     * 提交司机认证信息
     */
    @POST("api/authentication/driver/submit")
    fun submitDriverAuthentication(@Body requestBody: RequestBody): Observable<BaseResultEntity<String>>

    /**
     * 司机接口获取任务
     */
    @GET("api/driverOilOrder/orderList")
    fun getDriverOrderTask(
            @Query("type") type:Int,
            @Query("driverDeposit") driverDeposit:String?,
            @Query("endCity") endCity:String?,
            @Query("maxWeight") maxWeight:String?,
            @Query("mediumType") mediumType:String?,
            @Query("minWeight") minWeight:String?,
            @Query("startCity") startCity:String?,
            @Query("sort") sort:String?,
            @Query("coordinate") coordinate:String?
    ): Observable<BaseResultEntity<List<OrderListVo>>>


    /**
     * 获取司机订单详情
     */
    @GET("api/driverOilOrder/detail")
    fun getDriverOrderDetails(@Query("id") id:Long
    ): Observable<BaseResultEntity<DriverOilOrderVo>>

    /**
     * 获取司机任务详情
     */
    @GET("api/driverOilOrder/detail")
    fun getDriverTaskDetails(@Query("id") id:Long
    ): Observable<BaseResultEntity<DriverOilOrderVo>>


    /**
     * 司机提交报名信息
     */
    @POST("api/driverOilOrder/grabSingle")
    fun subscribeTask(@Body requestBody: RequestBody): Observable<BaseResultEntity<GrabSingleVo>>

    /**
     * 获取订单时间轴
     */
    @GET("api/user/myOilOrder/timeAxis")
    fun getTimeLine(@Query("id") id: Long): Observable<BaseResultEntity<List<NameListEntity<NameEntity>>>>

    /**
     * 获取介质类型列表
     */
    @GET("api/userOilOrder/mediumType/findAll")
    fun getMediumList(): Observable<BaseResultEntity<List<MediumEntity>>>

    /**
     * Returns a list of WeightEntity for one order id.
     */
    @GET("api/user/myOilOrder/weightList")
    fun getWeightList(@Query("id") id : Long): Observable<BaseResultEntity<List<WeightEntity>>>

    /**
     * Parameterless GET parsed into LockOrderNumberVo.
     */
    @GET("api/salesman/count")
    fun getSalesmanCount(): Observable<BaseResultEntity<LockOrderNumberVo>>

    /**
     * name is non-null, so it is always sent, even when empty: (0, "", 1) gives
     * ?type=0&name=&pageNo=1.
     */
    @GET("api/salesman/list")
    fun getSalesmanOrderList(
            @Query("type") type: Int,
            @Query("name") name: String,
            @Query("pageNo") pageNo: Int
    ): Observable<BaseResultEntity<PageEntity<SalesmanOrderEntity>>>

    /**
     * Reads one LockOrderVo by id and type, the same type getLockOrderDetails returns.
     */
    @GET("api/salesman/detail")
    fun getSalesmanDetails(
            @Query("id")id: Long,
            @Query("type")type: Int
    ): Observable<BaseResultEntity<LockOrderVo>>

    /**
     * 获取设备详情
     */
    @GET("api/salesman/inspect/lock")
    fun salesmanLockInspect(@Query("number") number:String): Observable<BaseResultEntity<InspectLockVo>>

    /**
     * id is nullable, and a null id makes the POST go out with no query string.
     */
    @POST("api/salesman/returnLock")
    fun returnLock(@Query("id") id:Long?): Observable<BaseResultEntity<Any>>

    /**
     * 销售员订单申诉列表
     */
    @GET("api/salesman/appealList")
    fun getSalesmanAppealList(@Query("id") id: Long): Observable<BaseResultEntity<List<LockCancelVo>>>

    /**
     * The appeal content travels in a caller-built body.
     */
    @POST("api/salesman/submitAppeal")
    fun submitAppeal(@Body requestBody: RequestBody): Observable<BaseResultEntity<Any>>

    /**
     * Parameterless GET listing SubscribeVo items; the add and delete calls below use the same
     * subscribe path prefix.
     */
    @GET("api/driverOilOrder/subscribe/list")
    fun getSubscribeRoute(
    ): Observable<BaseResultEntity<List<SubscribeVo>>>

    /**
     * Adds a subscription from a caller-built body.
     */
    @POST("api/driverOilOrder/subscribe/add")
    fun addSubscribeRoute(
            @Body requestBody: RequestBody
    ): Observable<BaseResultEntity<Any>>

    /**
     * POST with no body; only the id query parameter is sent.
     */
    @POST("api/driverOilOrder/subscribe/delete")
    fun deleteSubscribeRoute(
            @Query("id")id :Long
    ): Observable<BaseResultEntity<Any>>

    /**
     * POST with only the id query parameter.
     */
    @POST("api/driverOilOrder/cancelApply")
    fun cancelApply(
            @Query("id")id :Long
    ): Observable<BaseResultEntity<Any>>

    /**
     * Posts a caller-built body and gets back a DriverOilOrderVo, the type that
     * getDriverOrderDetails returns.
     */
    @POST("api/driverOilOrder/arrive")
    fun arriveOrder(
            @Body requestBody: RequestBody
    ): Observable<BaseResultEntity<DriverOilOrderVo>>

    /**
     * Posts only the id to cancel/grabSingle, not to the grabSingle path that subscribeTask uses.
     */
    @POST("api/driverOilOrder/cancel/grabSingle")
    fun grabSingle(
            @Query("id")id :Long
    ): Observable<BaseResultEntity<Any>>

    //我的设备列表
    @GET("api/my/lockOrder/list")
    fun getLockOrderList(
            @Query("type") type: Int,
            @Query("pageNo") pageNo: Int
    ): Observable<BaseResultEntity<PageEntity<LockOrderEntity>>>

    //我的设备详情
    @GET("api/my/lockOrder/detail")
    fun getLockOrderDetails(@Query("id") id: Long): Observable<BaseResultEntity<LockOrderVo>>

    //控制设备
    @POST("api/my/lockOrder/lock/control")
    fun lockControl(@Query("id") id: Long?,@Query("type") type: Int): Observable<BaseResultEntity<Any>>

    /**
     * Reads one ExpensesDetailVo by id.
     */
    @GET("api/my/lockOrder/expenses/detail")
    fun getExpensesDetails(@Query("id") id: Long): Observable<BaseResultEntity<ExpensesDetailVo>>

    /**
     * id is nullable, and null drops the parameter from the URL.
     */
    @POST("api/my/lockOrder/deleteOrder")
    fun deleteLockOrder(@Query("id") id: Long?): Observable<BaseResultEntity<Any>>

    /**
     * Returns a list of AlarmLogVo for one id.
     */
    @GET("api/my/lockOrder/alarmLog")
    fun getAlarmLog(@Query("id") id: Long): Observable<BaseResultEntity<List<AlarmLogVo>>>

    /**
     * Parameterless GET returning NameEntity items, the same element type as getLabelList.
     */
    @GET("api/my/lockOrder/cancelList")
    fun getLockOrderCancelList(): Observable<BaseResultEntity<List<NameEntity>>>

    /**
     * A GET on lock/cancel keyed by id, with an Any payload.
     */
    @GET("api/my/lockOrder/lock/cancel")
    fun cancelLockOrder(@Query("id") id: Long): Observable<BaseResultEntity<Any>>

    /**
     * Returns a list of LockLogVo for one id.
     */
    @GET("api/my/lockOrder/lockLog")
    fun getLockLog(@Query("id") id: Long): Observable<BaseResultEntity<List<LockLogVo>>>

    /**
     * Parameterless GET parsed into LockOrderConfigVo.
     */
    @GET("api/lockOrder/config")
    fun getLockOrderConfig(): Observable<BaseResultEntity<LockOrderConfigVo>>

    /**
     * Each filter is nullable and null ones are omitted, so getFactoryList("A", null, null, null)
     * sends only ?city=A, and all nulls send none. The reply is a ListEntity, not a PageEntity.
     */
    @GET("api/lockOrder/factoryList")
    fun getFactoryList(
            @Query("city") city: String?,
            @Query("province") province: String?,
            @Query("region") region: String?,
            @Query("searchName") searchName: String?
    ): Observable<BaseResultEntity<ListEntity<FactoryEntity>>>

    /**
     * Reads one ScissorLockVo by id.
     */
    @GET("api/my/lockOrder/scissorlock/detail")
    fun getCutLockDetails(@Query("id") id: Long): Observable<BaseResultEntity<ScissorLockVo>>

    /**
     * Posts a caller-built body to scissorlock/add.
     */
    @POST("api/my/lockOrder/scissorlock/add")
    fun addCutLock(
            @Body requestBody: RequestBody
    ): Observable<BaseResultEntity<Any>>

    /**
     * Posts only the id to scissorlock/delete.
     */
    @POST("api/my/lockOrder/scissorlock/delete")
    fun cancelApplyCut(
            @Query("id")id :Long
    ): Observable<BaseResultEntity<Any>>

    /**
     * The reply is OrderPayAdvanceEntity, the same type that buySetMeal, addRenewalsOrder,
     * rechargeOrder and depositOrder return.
     */
    @POST("api/lockOrder/addOrder")
    fun addLockOrder(
            @Body requestBody: RequestBody
    ): Observable<BaseResultEntity<OrderPayAdvanceEntity>>

    //获取后台消息
    @GET("api/notice/my/list")
    fun getMyNoticeList(
            @Query("type") type: Int,
            @Query("pageNo") pageNo: Int
    ): Observable<BaseResultEntity<PageEntity<NoticeEntity>>>

    /**
     * Reads a single NoticeEntity, which is the element type of the notice pages.
     */
    @GET("api/notice/detail")
    fun getNoticeDetails(@Query("id")id: Long): Observable<BaseResultEntity<NoticeEntity>>

    /**
     * Posts a caller-built body to notice/add.
     */
    @POST("api/notice/add")
    fun addNotice(
            @Body requestBody: RequestBody
    ): Observable<BaseResultEntity<Any>>

    //我的设备已购买套餐
    @GET("api/setMeal/my/list")
    fun getMySetMealList(
            @Query("type") type: Int
    ): Observable<BaseResultEntity<List<SetMealOrderVo>>>

    //我的设备可购买套餐
    @GET("api/setMeal/list")
    fun getCanBuySetMealList(
            @Query("type") type: Int
    ): Observable<BaseResultEntity<List<SetMealVo>>>

    //我的设备使用记录
    @GET("api/setMeal/my/record")
    fun getSetMealRecord(
            @Query("id") id: Long
    ): Observable<BaseResultEntity<List<SetMealRecordVo>>>

    /**
     * Reads one RenewalsVo by id.
     */
    @GET("api/setMeal/my/renewals")
    fun getRenewalsDetails(
            @Query("id")id: Long
    ): Observable<BaseResultEntity<RenewalsVo>>

    /**
     * Reads one DeductionVo by id.
     */
    @GET("api/setMeal/my/deduction/detail")
    fun getDeductionDetail(
            @Query("id")id: Long
    ): Observable<BaseResultEntity<DeductionVo>>

    /**
     * POST with only the id query parameter, sent to returnPrice.
     */
    @POST("api/setMeal/my/returnPrice")
    fun refundDeposit(
            @Query("id")id: Long
    ): Observable<BaseResultEntity<Any>>

    /**
     * The query name is orderId rather than id, so wxPayResult(9) posts ?orderId=9. The reply is
     * an OrderVo.
     */
    @POST("api/wxPay/payResult")
    fun wxPayResult(
            @Query("orderId") orderId: Long
    ): Observable<BaseResultEntity<OrderVo>>

    /**
     * 充值套餐
     */
    @POST("api/setMeal/addOrder")
    fun buySetMeal(
            @Query("id")id: Long
    ): Observable<BaseResultEntity<OrderPayAdvanceEntity>>

    /**
     * Sends a body, unlike buySetMeal, which sends only an id. Both reply with
     * OrderPayAdvanceEntity.
     */
    @POST("api/setMeal/my/addRenewals")
    fun addRenewalsOrder(
            @Body requestBody: RequestBody
    ): Observable<BaseResultEntity<OrderPayAdvanceEntity>>

    /**
     * 充值优惠列表
     */
    @GET("api/balances/rechargeDiscount")
    fun rechargeDiscount(): Observable<BaseResultEntity<List<RechargeDiscountVo>>>


    /**
     * 创建充值订单
     */
    @GET("api/balances/rechargeOrder")
    fun rechargeOrder(
            @Query("rechargeId")id: Long
    ): Observable<BaseResultEntity<OrderPayAdvanceEntity>>

    /**
     * Paged by pageNo alone, with no type parameter, unlike getMyNoticeList.
     */
    @GET("api/notice/list")
    fun getNoticeList(
            @Query("pageNo")pageNo: Int
    ): Observable<BaseResultEntity<PageEntity<NoticeEntity>>>

    //---------------------------------销售员-----------------------
    @GET("api/balances/salesman/balances")
    fun getSalesmanBalances(
    ): Observable<BaseResultEntity<SalesmanBalancesVo>>

    /**
     * POST with no body: id and the single images String are both URL-encoded into the query.
     */
    @POST("api/salesman/install/complete")
    fun salesmanInstallComplete(
            @Query("id")id : Long,
            @Query("images")images : String
    ): Observable<BaseResultEntity<Any>>

    /**
     * 获取充值记录
     */
    @GET("api/balances/depositDetail")
    fun getDepositDetail(): Observable<BaseResultEntity<List<BillDetailVo>>>

    /**
     * 获取冻结记录
     */
    @GET("api/balances/frozenDetail")
    fun getFrozenDetail(@Query("id")id: Long?): Observable<BaseResultEntity<FreezeMoneyEntity>>

    /**
     * Parameterless GET parsed into DepositVo.
     */
    @GET("api/balances/deposit")
    fun getDriverDeposit(): Observable<BaseResultEntity<DepositVo>>

    /**
     * Parameterless GET parsed into BalancesVo.
     */
    @GET("api/balances/myBalances")
    fun getMyBalances(): Observable<BaseResultEntity<BalancesVo>>

    /**
     * Parameterless GET listing BankCardVo items.
     */
    @GET("api/balances/bankCardList")
    fun getMyBankCardList(): Observable<BaseResultEntity<List<BankCardVo>>>

    /**
     * Removes a bank card by id, sent as a query parameter.
     */
    @POST("api/balances/delete/bankCard")
    fun unbindBankCard(@Query("id")id: Long): Observable<BaseResultEntity<Any>>

    /**
     * The Double is turned into text by Retrofit's default toString conversion unless a registered
     * converter overrides it, so depositOrder(100.0) posts ?price=100.0.
     */
    @POST("api/balances/add/depositOrder")
    fun depositOrder(@Query("price")price: Double): Observable<BaseResultEntity<OrderPayAdvanceEntity>>

    /**
     * Adds a bank card from a caller-built body.
     */
    @POST("api/balances/add/bankCard")
    fun submitBankCard(
            @Body requestBody: RequestBody
    ): Observable<BaseResultEntity<Any>>

    /**
     * POST with neither query parameters nor a body.
     */
    @POST("api/balances/return/deposit")
    fun returnDeposit(): Observable<BaseResultEntity<Any>>

    /**
     * Both ids are nullable and each null one is omitted, so claimDevice(null, 5) requests
     * api/salesman/claim?id=5.
     */
    @GET("api/salesman/claim")
    fun claimDevice(
            @Query("deviceId")deviceId:Long?,
            @Query("id")id:Long?
    ): Observable<BaseResultEntity<Any>>

    @Multipart
    @POST("api/upload/oss/image")
    fun uploadOSSImage(@Query("type")type: Int, @Part part: MultipartBody.Part): Observable<BaseResultEntity<String>>

    /**
     * Each list element becomes one part of a single multipart request, and the reply is still one
     * String.
     */
    @Multipart
    @POST("api/upload/oss/images")
    fun uploadOSSImages(@Query("type")type: Int, @Part part: List<MultipartBody.Part>): Observable<BaseResultEntity<String>>

    /**
     * Like uploadOSSImage, but with no type parameter and a different path.
     */
    @Multipart
    @POST("api/upload/uploadPrivateFile")
    fun uploadPrivateFile(@Part part: MultipartBody.Part): Observable<BaseResultEntity<String>>

    /**
     * List form of uploadPrivateFile, where each element becomes one part.
     */
    @Multipart
    @POST("api/upload/uploadPrivateFiles")
    fun uploadPrivateFiles(@Part part: List<MultipartBody.Part>): Observable<BaseResultEntity<String>>

    /**
     * 注销用户
     */
    @POST("api/user/cancellationUser")
    fun cancellationUser(): Observable<BaseResultEntity<Any>>

}
