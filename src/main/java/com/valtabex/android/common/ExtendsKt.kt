/*
 * Gathers stateless top-level helpers for the common module: progress dialogs, preference cache
 * access, multipart and JSON request bodies, date strings, Glide image loading, payment, share and
 * map-navigation intents, soft-keyboard control, OkHttp clients and input checks. Many helpers
 * come in pairs: a Kotlin extension plus a plain function with its own @JvmName, so both compile
 * to distinct static methods that Java can call. Nothing is kept between calls, since formatters,
 * Gson instances, clients and requests are built fresh each time. Asynchronous work reports back
 * through an Observable, an EventBus post via postEvent, or an SDK request rather than through
 * return values.
 */
package com.valtabex.android.common

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import android.widget.Toast

import com.alipay.sdk.app.PayTask
import com.amap.api.maps.model.LatLng
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.gson.DateDeserializer
import com.valtabex.android.common.http.ReceivedCookiesInterceptor
import com.valtabex.android.common.pay.PayResult
import com.valtabex.android.common.pay.WxConfig
import com.valtabex.android.common.utils.ProvinceUtil
import com.valtabex.android.common.utils.SPUtils
import com.valtabex.android.common.utils.WxUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.maning.mndialoglibrary.MProgressDialog
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.URISyntaxException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.toast
import org.json.JSONArray

/**
 * Logs at error level under the fixed tag "TAG", so these lines appear even when lower log levels
 * are filtered out; aliPay and compareTwoTime trace their inputs through it.
 */
fun loge(msg: String) {
    Log.e("TAG", msg)
}

/**
 * Passing false dismisses through a call that takes no context, so the receiver only matters when
 * showing.
 */
fun Context.loading(show: Boolean) {
    if (show) {
        MProgressDialog.showProgress(this)
    } else {
        MProgressDialog.dismissProgress()
    }
}
@JvmName("loadingOf") fun loading(context: Context, isLoading: Boolean) = context.loading(isLoading)

/**
 * Same as loading(show) but the dialog shows msg; msg is ignored when show is false.
 */
fun Context.loading(show: Boolean, msg: String) {
    if (show) {
        MProgressDialog.showProgress(this, msg)
    } else {
        MProgressDialog.dismissProgress()
    }
}
@JvmName("loadingOf") fun loading(context: Context, isLoading: Boolean, msg: String) = context.loading(isLoading, msg)

fun Context.localCache(key: String, defaultValue: Any) {
    // Stores defaultValue itself under key through SPUtils.put, with no read beforehand.
    SPUtils.put(this, key, defaultValue)
}
@JvmName("localCacheOf") fun localCache(context: Context, key: String, defaultValue: Any) = context.localCache(key, defaultValue)

fun <T> Context.getLocalCache(key: String, defaultValue: T): T {
    // The SPUtils.get result is cast unchecked to T, so T must match the type of defaultValue and
    // of what was stored; a mismatch surfaces as a ClassCastException where the caller uses the
    // value, not here.
    return SPUtils.get(this, key, defaultValue) as T
}
@JvmName("getLocalCacheOf") fun <T> getLocalCache(context: Context, key: String, defaultValue: T): T = context.getLocalCache(key, defaultValue)

/**
 * 转换multipartBody对象
 */
fun fileToMultipartBodyPart(file: File): MultipartBody.Part {
    // Sends the whole file under the generic multipart/form-data type; the server sees form field
    // "file" with the file's own name, e.g. a path ending in a.jpg gives filename a.jpg.
    val requestBody: RequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
    return MultipartBody.Part.createFormData("file", file.name, requestBody);//1:表单字段名，2:文件名称
}
@JvmName("fileToMultipartBodyPartExt") fun File.fileToMultipartBodyPart(): MultipartBody.Part = fileToMultipartBodyPart(this)

fun filesToMultipartBodyParts(list: List<Any>): List<MultipartBody.Part> {
    val listFile = mutableListOf<File>()
    // Each element must be a String path; any other type throws ClassCastException before any part
    // is built. An empty list yields an empty list.
    list.forEach {
        listFile.add(File(it as String))
    }
    val parts = mutableListOf<MultipartBody.Part>()
    listFile.forEach {
        val requestBody: RequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), it)
        // Every part uses the same field name "file", so several files arrive as repeated values
        // of one field, in list order.
        parts.add(MultipartBody.Part.createFormData("file", it.name, requestBody))
    }
    return parts
}
@JvmName("filesToMultipartBodyPartsExt") fun List<Any>.filesToMultipartBodyParts(): List<MultipartBody.Part> = filesToMultipartBodyParts(this)

fun toRequestBody(any: Any): RequestBody {
    // Serializes with toJson and labels the body as UTF-8 JSON.
    val json = toJson(any)
    return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
}
@JvmName("toRequestBodyExt") fun Any.toRequestBody(): RequestBody = toRequestBody(this)

/**
 * 转换成json字符串
 */
fun toJson(any: Any): String {
    // A fresh default Gson per call, with no custom adapters, so Date fields are not handled as in
    // getDateFormatGson and null fields are left out, as Gson does by default.
    val str = Gson().toJson(any)
    return str
}

fun getDate(): String {
    // Each date helper builds its own SimpleDateFormat, which is not thread-safe, so no formatter
    // is shared between threads; all use the device's default time zone and locale.
    val date = Date(System.currentTimeMillis())
    return SimpleDateFormat("yyyy-MM-dd").format(date)
}

fun getDate(date: Date): String {
    // Formats year and month only, with the same pattern as getDateToMonth.
    return SimpleDateFormat("yyyy-MM").format(date)
}

fun getDateOfSecond(date: Date): String {
    return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date)
}
@JvmName("getDateOfSecondExt") fun Date.getDateOfSecond(): String = getDateOfSecond(this)

fun getDateOfMinute(date: Date): String {
    return SimpleDateFormat("yyyy-MM-dd HH:mm").format(date)
}

/**
 * 年月日
 */
fun getDateOfDay(date: Date): String {
    return SimpleDateFormat("yyyy-MM-dd").format(date)
}

fun formatDayTime(date: Date): String {
    // Month, day and time, without the year.
    return SimpleDateFormat("MM-dd HH:mm").format(date)
}

fun getFormatDate(date: Date?): String {
    // A null date skips the apply block and returns an empty string.
    var returnDate: String = ""
    date?.apply {
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val calendar = Calendar.getInstance()
        calendar.time = this
        val formatDate = formatter.format(this)
        var dates = formatDate.split(" ")
        var week = ""
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 maps Sunday to 0
        // and Saturday to 6; Calendar's values never reach the else branch, which repeats Sunday.
        when (calendar.get(Calendar.DAY_OF_WEEK) - 1) {
            0 -> {
                week = "(周日)"
            }
            1 -> {
                week = "(周一)"
            }
            2 -> {
                week = "(周二)"
            }
            3 -> {
                week = "(周三)"
            }
            4 -> {
                week = "(周四)"
            }
            5 -> {
                week = "(周五)"
            }
            6 -> {
                week = "(周六)"
            }
            else -> {
                week = "(周日)"
            }
        }
        // Splits the "yyyy-MM-dd HH:mm" string at its single space and puts the weekday tag
        // between date and time, e.g. a Wednesday gives "<date> (周三) <time>".
        returnDate = "${dates.get(0)} $week ${dates.get(1)}"
    }
    return returnDate
}
@JvmName("getFormatDateExt") fun Date?.getFormatDate(): String = getFormatDate(this)

fun getDateOfYear(date: Date): String {
    return SimpleDateFormat("yyyy").format(date)
}

fun getDateToMonth(date: Date): String {
    return SimpleDateFormat("yyyy-MM").format(date)
}

fun getTime(): String {
    // Both current-clock helpers share a pattern prefix; getTime keeps seconds, getTimeMinute
    // stops at minutes.
    val date = Date(System.currentTimeMillis())
    return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date)
}

fun getTimeMinute(): String {
    val date = Date(System.currentTimeMillis())
    return SimpleDateFormat("yyyy-MM-dd HH:mm").format(date)
}

/**
 * 加载图片
 */
fun loadImage(url: Any?, view: ImageView) {
    // Only an error drawable is set, not a placeholder; centerCrop fills the view and trims the
    // overflow.
    val options =
        RequestOptions().centerCrop().error(com.valtabex.android.common.R.mipmap.icon_placeholder)
    // Glide ties the request to the view's context, and into(view) replaces any earlier request on
    // the same view.
    Glide.with(view.context).load(url).apply(options).into(view)
}
@JvmName("loadImageExt") fun Any?.loadImage(view: ImageView) = loadImage(this, view)

fun loadImage(url: Any?, defaultImage: Int, view: ImageView) {
    // The same drawable serves as the placeholder while loading and as the image after a failed
    // load.
    val options =
        RequestOptions().centerCrop().placeholder(defaultImage).error(defaultImage)
    Glide.with(view.context).load(url).apply(options).into(view)
}
@JvmName("loadImageExt") fun String?.loadImage(defaultImage: Int, view: ImageView) = loadImage(this, defaultImage, view)

private fun buildTransaction(type: String): String {
    // Builds a transaction id from type plus the current milliseconds, e.g. "webpage" followed by
    // the timestamp; two calls in the same millisecond give the same id.
    return type + System.currentTimeMillis()
}

/**
 * 微信支付
 */
fun wechatPay(iwxapi: IWXAPI, data: WxConfig) {
    val req = PayReq()
    // Copies each WxConfig field one to one into PayReq, with packageStr feeding packageValue;
    // sign is passed through as given and nothing is computed here.
    req.appId = data.appId
    req.partnerId = data.partnerId
    req.prepayId = data.prepayId
    req.nonceStr = data.nonceStr
    req.timeStamp = data.timeStamp
    req.packageValue = data.packageStr
    req.sign = data.sign
    // The Boolean returned by sendReq is dropped, so a request the SDK refuses is not reported to
    // the caller.
    iwxapi.sendReq(req)
}

/**
 * 支付宝支付
 */
fun Activity.aliPay(it: String): Disposable {
    // Runs PayTask.payV2 inside Observable.create so it executes on the io scheduler and emits one
    // Boolean. On the main thread, ALI_PAY_SUCCESS is posted with an empty payload only when that
    // Boolean is true. A false result posts nothing, and the emitter never completes. The returned
    // Disposable lets the caller stop delivery of the result.
    return Observable.create<Boolean> { emitter ->
        val alipay = PayTask(this)
        val result: Map<String, String> = alipay.payV2(it, true)
        val payResult = PayResult(result)
        val resultInfo = payResult.result// 同步返回需要验证的信息
        val resultStatus = payResult.resultStatus
        loge("支付宝支付: $resultInfo, $resultStatus")
        // Only resultStatus "9000" counts as success; any other status emits false.
        if (TextUtils.equals(resultStatus, "9000")) {
            emitter.onNext(true)
        } else {
            emitter.onNext(false)
        }
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
        if (it) postEvent(EventMessage.EventState.ALI_PAY_SUCCESS, "")
    }, {})
}
@JvmName("aliPayOf") fun aliPay(activity: Activity, it: String): Disposable = activity.aliPay(it)

fun Context.callPhone(phone: String) {
    // ACTION_DIAL opens the dialer with the number filled in and needs no call permission;
    // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application, start it.
    val intent: Intent = Intent(Intent.ACTION_DIAL)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    val data: Uri = Uri.parse("tel:" + phone)
    intent.data = data
    startActivity(intent)
}
@JvmName("callPhoneOf") fun callPhone(context: Context, phone: String) = context.callPhone(phone)

fun doubleScale2(value: Double): Double {
    // Building the BigDecimal from the string form rounds the decimal as printed, e.g. 2.675 gives
    // 2.68, whereas BigDecimal(2.675) would see a binary value just below it and give 2.67;
    // HALF_UP turns -1.005 into -1.01.
    val double = BigDecimal(value.toString()).setScale(2, RoundingMode.HALF_UP).toDouble()
    return double
}
/**
 * Returns Double.toString of the rounded value, so trailing zeros vanish: 2.5 gives "2.5", not
 * "2.50".
 */
@JvmName("doubleScale2Ext") fun Double.doubleScale2(): String = doubleScale2(this).toString()

fun isMobileNO(mobiles: String): Boolean {
    if (TextUtils.isEmpty(mobiles)) {
        return false
    } else {
        // Whole-string match: 11 digits, the first being 1 and the second one of 3, 5, 6, 7, 8 or
        // 9; e.g. "13000000000" passes, while "12000000000" and any 12-digit string fail.
        val regex = "[1][356789]\\d{9}"
        return mobiles.matches(regex.toRegex())
    }
}
@JvmName("isMobileNOExt") fun String.isMobileNO(): Boolean = isMobileNO(this)

fun isEventRegistered(any: Any): Boolean {
    // Checks only the default EventBus instance.
    return EventBus.getDefault().isRegistered(any)
}

//获取文件存储路径
fun getDownloadDirPath(): String {
    //下载后保存文件的地址
    val filePath = File(Environment.getExternalStorageDirectory(), "qbs")
    //如果目标文件夹不存在，则创建
    if (!filePath.mkdirs()) {//创建失败会返回false
        filePath.createNewFile()//否则新建同名文件
    }
    return filePath.absolutePath
}

/**
 * B-->MB
 */
fun byteToMB(size: Long): String {
    // Binary units, where 1 KB is 1024 B; results above 100 in MB or KB drop the decimal, e.g.
    // 1536 gives "1.5 KB", 157286400 gives "150 MB" and 3221225472 gives "3.0 GB".
    val mKB = 1024L
    val mMB = 1024L * mKB
    val mGB = 1024L * mMB
    if (size >= mGB) {
        return String.format("%.1f GB", size.toFloat() / mGB)
    } else if (size >= mMB) {
        val floatValue = size.toFloat() / mMB
        return String.format(if (floatValue > 100) "%.0f MB" else "%.1f MB", floatValue)
    } else if (size > mKB) {
        val floatValue = size.toFloat() / mKB
        return String.format(if (floatValue > 100) "%.0f KB" else "%.1f KB", floatValue)
    } else {
        return String.format("%d B", size)
    }
}

/**
 * 关闭软键盘
 */
fun Activity.closeSoftKeyInput() {
    // Without a focused view there is no window token to hide against, so nothing happens.
    if (currentFocus != null) {
        val imm = getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
        imm.hideSoftInputFromWindow(currentFocus!!.windowToken, android.view.inputmethod.InputMethodManager.HIDE_NOT_ALWAYS)
    }
}
@JvmName("closeSoftKeyInputOf") fun closeSoftKeyInput(activity: Activity) = activity.closeSoftKeyInput()

fun Activity.toggleSoftInput() {
    val imm = getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
    // toggleSoftInput flips the keyboard state, so calling it while the keyboard is open closes
    // it.
    imm.toggleSoftInput(0, android.view.inputmethod.InputMethodManager.HIDE_NOT_ALWAYS)
}

fun Fragment.toggleSoftInput() {
    // activity!! throws when the fragment is not attached, so both fragment helpers must run while
    // it is attached.
    val imm = activity!!.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
    imm.toggleSoftInput(0, android.view.inputmethod.InputMethodManager.HIDE_NOT_ALWAYS)
}

fun Fragment.closeSoftKeyInput() {
    if (activity!!.currentFocus != null) {
        val imm = activity!!.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
        imm.hideSoftInputFromWindow(activity!!.currentFocus!!.windowToken, android.view.inputmethod.InputMethodManager.HIDE_NOT_ALWAYS)
    }
}


/**
 * 使用java正则表达式去掉多余的.与0

 * @return
 */
fun subZeroAndDot(s: String): String {
    var str = s
    // Only strings with a dot after the first character are changed, so integers like "100" keep
    // their zeros, and a leading-dot string such as ".50" is returned as is.
    if (str.indexOf(".") > 0) {
        // Strips every trailing 0 and then a trailing dot: "1.500" becomes "1.5", and "2.00"
        // becomes "2." and then "2".
        str = str.replace("0+?$".toRegex(), "")//去掉多余的0
        str = str.replace("[.]$".toRegex(), "")//如最后一位是.则去掉
    }
    return str
}
@JvmName("subZeroAndDotExt") fun String.subZeroAndDot(): String = subZeroAndDot(this)

//这个 function 不是在类里面
fun <T> getEmptyList(): MutableList<T> {
    // Returns a new empty ArrayList on every call, so callers may change it freely.
    return ArrayList<T>()
}

/**
 * Shared by toBD09 and fromBD09 as the frequency of their small sine and cosine correction terms.
 */
val x_pi = 3.141592653589793 * 3000.0 / 180.0

fun toBD09(gg: LatLng): LatLng {
    // Treats longitude and latitude as x and y, nudges the polar radius and angle by tiny periodic
    // terms, then adds fixed offsets; the LatLng constructor takes latitude first.
    val x = gg.longitude
    val y = gg.latitude
    val z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi)
    val theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi)
    val bd_lat = z * Math.sin(theta) + 0.006
    val bd_lon = z * Math.cos(theta) + 0.0065
    return LatLng(bd_lat, bd_lon)
}

fun fromBD09(bd: LatLng): LatLng {
    // Reverses toBD09 step by step: it removes the offsets first, then subtracts periodic terms
    // computed from the shifted values rather than the original point, so a round trip lands close
    // to the start but not exactly on it.
    val x = bd.longitude - 0.0065
    val y = bd.latitude - 0.006
    val z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi)
    val theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi)
    val gg_lon = z * Math.cos(theta)
    val gg_lat = z * Math.sin(theta)
    return LatLng(gg_lat, gg_lon)
}

/**
 * 打开百度地图导航，启动时坐标系需要是BD09
 * 将高德的GCJ_02坐标系转换成BD09坐标系
 * @param endPoint_
 * @param endName
 */
fun Activity.startBaiduMapNavi(endPoint_: LatLng, endName: String) {
    try {
        // Only the destination is converted with toBD09 before it goes into the URI; this variant
        // gives no origin and requests driving mode.
        val bdEndPoint = toBD09(endPoint_)
        //终点坐标点
        val endPoint = "${bdEndPoint.latitude},${bdEndPoint.longitude}"
        // Intent.getIntent parses the intent: URI and throws URISyntaxException on a malformed
        // one; Uri.encode keeps a name containing | or & from breaking the query.
        val intent = Intent.getIntent("intent://map/direction?destination=latlng:${endPoint}|name:${Uri.encode(endName)}&mode=driving&src=某某公司#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end")
        startActivity(intent) //启动调用
    } catch (e: URISyntaxException) {
        e.printStackTrace()
        toast("地址解析错误")
    } catch (e: ActivityNotFoundException) {
        // startActivity throws this when no activity matches the intent; both failures end in a
        // toast rather than an exception for the caller.
        e.printStackTrace()
        //未安装百度地图app或app版本过低
        toast("您尚未安装百度地图app或app版本过低")
    }
}

/**
 * 打开百度地图导航，启动时坐标系需要是BD09
 * 将高德的GCJ_02坐标系转换成BD09坐标系
 * @param starPoint_
 * @param endPoint_
 * @param startName
 * @param endName
 */
fun Activity.startBaiduMapNavi(
    starPoint_: LatLng,
    endPoint_: LatLng,
    startName: String,
    endName: String
) {
    try {
        //起点坐标点
        val bdStarPoint = toBD09(starPoint_)
        val startPoint = "${bdStarPoint.latitude},${bdStarPoint.longitude}"
        //终点坐标点
        val bdEndPoint = toBD09(endPoint_)
        val endPoint = "${bdEndPoint.latitude},${bdEndPoint.longitude}"
        // Both points go through toBD09, and this variant requests transit mode rather than
        // driving.
        val intent = Intent.getIntent("intent://map/direction?origin=latlng:${startPoint}|name:${Uri.encode(startName)}&destination=latlng:${endPoint}|name:${Uri.encode(endName)}&mode=transit&src=某某公司#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end")
        startActivity(intent) //启动调用
    } catch (e: URISyntaxException) {
        e.printStackTrace()
        toast("地址解析错误")
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
        //未安装百度地图app或app版本过低
        toast("您尚未安装百度地图app或app版本过低")
    }
}
@JvmName("startBaiduMapNaviOf") fun startBaiduMapNavi(activity: Activity, starPoint_: LatLng, endPoint_: LatLng, startName: String, endName: String) = activity.startBaiduMapNavi(starPoint_, endPoint_, startName, endName)

/**
 * 打开高德导航，只需要终点坐标
 * @param endPoint
 * @param endName
 */
fun Activity.startGaoDeNavi(endPoint: LatLng, endName: String) {
    // Checks the install up front instead of catching ActivityNotFoundException; the coordinates
    // go into the URI unconverted, unlike in startBaiduMapNavi.
    if (!isInstalled("com.autonavi.minimap")) {
        Toast.makeText(this, "请先下载安装高德地图客户端", Toast.LENGTH_SHORT).show()
        return
    }
    val stringBuffer = StringBuffer()
    stringBuffer.append("androidamap://route?sourceApplication=")
        .append("amap")//这里客户具体装了什么地图，tag这里则保存什么地图，可以通过包名区分；
        .append("&dlat=").append(endPoint.latitude)//终点纬度
        .append("&dlon=").append(endPoint.longitude)//终点经度
        .append("&dname=").append(Uri.encode(endName))//终点位置名称
        .append("&dev=").append(0)
        .append("&t=").append(0)
    // ACTION_VIEW with the route URI, pinned by setPackage to the package checked above, so no
    // chooser appears.
    val intent = Intent("android.intent.action.VIEW", Uri.parse(stringBuffer.toString()))
    intent.setPackage("com.autonavi.minimap")
    startActivity(intent)
}

/**
 * 打开高德导航，起点终点都需要
 * @param startPoint
 * @param endPoint
 * @param startName
 * @param endName
 */
fun Activity.startGaoDeNavi(
    startPoint: LatLng,
    endPoint: LatLng,
    startName: String,
    endName: String
) {
    // Same install check and unconverted coordinates as the single-point version, with start point
    // and name added.
    if (!isInstalled("com.autonavi.minimap")) {
        Toast.makeText(this, "请先下载安装高德地图客户端", Toast.LENGTH_SHORT).show()
        return
    }
    val stringBuffer = StringBuffer()
    stringBuffer.append("androidamap://route?sourceApplication=")
        .append("amap")//这里客户具体装了什么地图，tag这里则保存什么地图，可以通过包名区分；
        .append("&slat=").append(startPoint.latitude)//起点纬度
        .append("&slon=").append(startPoint.longitude)//起点经度
        .append("&dlat=").append(endPoint.latitude)//终点纬度
        .append("&dlon=").append(endPoint.longitude)//终点经度
        .append("&sname=").append(Uri.encode(startName))//起点位置名称
        .append("&dname=").append(Uri.encode(endName))//终点位置名称
        .append("&dev=").append(0)
        .append("&t=").append(0)
    val intent = Intent("android.intent.action.VIEW", Uri.parse(stringBuffer.toString()))
    intent.setPackage("com.autonavi.minimap")
    startActivity(intent)
}
@JvmName("startGaoDeNaviOf") fun startGaoDeNavi(activity: Activity, startPoint: LatLng, endPoint: LatLng, startName: String, endName: String) = activity.startGaoDeNavi(startPoint, endPoint, startName, endName)

fun Context.isInstalled(packageName: String): Boolean {
    //通过包的管理者获取包的信息
    val pieces = packageManager.getInstalledPackages(0)
    if (pieces != null) {
        for (info in pieces) {
            if (info.packageName == packageName) {
                return true
            }
        }
    }
    return false
}

/**
 * 微信分享
 */
fun Context.shareWxMessage(
    iwxapi: IWXAPI,
    title: String,
    description: String,
    imgUrl: Any,
    webpageUrl: String,
    shareType: Int
) {
    val webPage = WXWebpageObject()
    webPage.webpageUrl = webpageUrl
    val options = RequestOptions().fitCenter()

    // Glide loads imgUrl as a Bitmap asynchronously, and the share request is built and sent only
    // inside onResourceReady, after this function has returned.
    Glide.with(this).asBitmap().load(imgUrl).apply(options).into(object : SimpleTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            // Forces a 120 by 150 thumbnail with filtering, ignoring the source's aspect ratio;
            // this scaled copy, not the fitCenter result, is what gets sent.
            var resizeBit = Bitmap.createScaledBitmap(resource, 120, 150, true)
            val massage1 = WXMediaMessage(webPage)
            massage1.title = title
            massage1.description = description
            massage1.thumbData = WxUtil.bmpToByteArray(resizeBit, true)
            val req = SendMessageToWX.Req()
            req.transaction = buildTransaction("webpage")
            req.message = massage1
            // shareType is passed straight through as the request's scene value.
            req.scene = shareType
            iwxapi.sendReq(req)
        }

        // A failed image load ends the flow silently: no message is sent and nothing is reported.
        override fun onLoadFailed(errorDrawable: Drawable?) {
        }
    })

}
@JvmName("shareWxMessageOf") fun shareWxMessage(context: Context, iwxapi: IWXAPI, title: String, description: String, imgUrl: Any, webpageUrl: String, shareType: Int) = context.shareWxMessage(iwxapi, title, description, imgUrl, webpageUrl, shareType)

fun compareTwoTime(starTime: String?, endString: String?): Boolean {
    loge(
        "starTime: $starTime" +
                " endString: $endString"
    )
    var flag = false
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
    // Both inputs are logged before the null check; a null on either side returns false.
    if (starTime == null || endString == null) return false
    try {
        // Both strings are parsed with the "yyyy-MM-dd HH:mm" pattern; a ParseException is caught
        // and leaves the result false.
        val bgin = format.parse(starTime)
        val end = format.parse(endString)
        val between = (end.time - bgin.time) // 得到两者的毫秒数
        // True only when the end is strictly later, e.g. 10:00 to 10:01 on the same day; equal
        // times give false.
        if (between > 0) {//比较毫秒
            flag = true
        }
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return flag
}

fun <T> toArrayList(list: List<T>): ArrayList<T> {
    val tList = arrayListOf<T>()
    tList.addAll(list)
    return tList
}

/**
 * 读取并解析省份数据
 *
 * @return
 * @Title: getProvinceEntity
 */
fun Context.getProvinceEntity(): Observable<List<ProvinceEntity>> {
    // Cold Observable: reading and parsing happen on each subscription, on the subscriber's
    // thread, since no scheduler is set here; it emits the full list once and then completes.
    return Observable.create<List<ProvinceEntity>> { emitter ->
        var province = mutableListOf<ProvinceEntity>()
        try {
            val parseJson = ProvinceUtil.getJson(this)
            val jsonArray = JSONArray(parseJson)
            for (i in 0 until jsonArray.length()) {
                // optJSONObject returns null for a non-object element, and the toString call then
                // throws; the catch turns that, like any read or JSON error, into onError with no
                // partial list.
                val jsonObject = jsonArray.optJSONObject(i)
                val entity = Gson().fromJson(jsonObject.toString(), ProvinceEntity::class.java)
                province.add(entity)
            }
            emitter.onNext(province)
            emitter.onComplete()
        } catch (e: Throwable) {
            emitter.onError(e)
        }
    }
}

fun postEvent(state: EventMessage.EventState, any: Any) {
    // Wraps state and payload in an EventMessage and posts it to the default bus; aliPay calls it
    // with an empty string payload.
    EventBus.getDefault().post(EventMessage(state, any))
}

fun getHttpLoggingInterceptor(): HttpLoggingInterceptor {
    val logging = HttpLoggingInterceptor()
    // Log.isLoggable at DEBUG is false unless the level of the OkHttp tag has been raised on the
    // device, so bodies are logged only then and logging is off otherwise.
    logging.level = if (Log.isLoggable("OkHttp", Log.DEBUG)) {
        HttpLoggingInterceptor.Level.BODY
    } else {
        HttpLoggingInterceptor.Level.NONE
    }
    return logging
}

/**
 * 带cookie的okhttp
 */
fun getLoginOkhttpClient(context: Context): OkHttpClient {
    // Interceptors run in the order added, so the logger wraps ReceivedCookiesInterceptor and sees
    // each request before that interceptor and each response after it; the write timeout stays at
    // OkHttp's default.
    return OkHttpClient.Builder()
        .addInterceptor(getHttpLoggingInterceptor())
        .addInterceptor(ReceivedCookiesInterceptor(context))
        .readTimeout(30, TimeUnit.SECONDS)
        .connectTimeout(30, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()
}

fun getOkhttpClient(): OkHttpClient {
    // The inline interceptor passes the request through unchanged and adds no behaviour of its
    // own.
    return OkHttpClient().newBuilder()
        .addInterceptor(getHttpLoggingInterceptor())
        .addInterceptor { chain -> chain.proceed(chain.request()) }//请求拦截器
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .connectTimeout(30, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)//断线时连接重试
        .build()
}

/**
 * Like getLoginOkhttpClient minus the cookie interceptor; each of these builders returns a new
 * client with its own connection pool and dispatcher.
 */
fun getSimpleOkhttpClient(): OkHttpClient {
    return OkHttpClient.Builder()
        .addInterceptor(getHttpLoggingInterceptor())
        .readTimeout(30, TimeUnit.SECONDS)
        .connectTimeout(30, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()
}

fun Context.dip2px(dpValue: Float): Int {
    val scale = resources.displayMetrics.density
    // Adding 0.5 before truncating rounds positive values to the nearest pixel, e.g. 5dp at
    // density 1.5 gives 7.5 + 0.5 = 8 px; -5dp gives -7, since truncation goes toward zero.
    return (dpValue * scale + 0.5f).toInt()
}
@JvmName("dip2pxOf") fun dip2px(context: Context, dpValue: Float): Int = context.dip2px(dpValue)

fun getDateFormatGson(): Gson {
    // Registers DateDeserializer for java.util.Date so Date fields are read through it; every
    // other type keeps Gson's defaults.
    val gson = GsonBuilder().registerTypeAdapter(Date::class.java, DateDeserializer())
        .create()
    return gson
}

/**
 * 验证身份证
 * @param s
 * @return
 */
fun isIDNumber(s: String?): Boolean {
    // Null and empty strings are rejected before the regex runs.
    if (s == null || s == "") {
        return false
    }
    var result: String = s
    // 定义判别用户身份证号的正则表达式（15位或者18位，最后一位可以为字母）
    val regPattern15_18 = "(^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)"
    //18位身份证号码：6位地区码 + 8位出生年月日 + 3位顺序码 + 1位校验位（根据公式算出）
    //15位身份证号码：6位地区码 + 6位出生年月日 + 3位顺序码，没有校验位
    val matches = Regex(regPattern15_18).matches(result)

    //判断18位身份证的合法性
    if (matches && result.length == 18) {
        //将前17位加权因子保存在数组里
        val Wi = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
        //这是除以11后，可能产生的11位余数、验证码，也保存成数组
        val checkCodes = arrayOf("1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2")
        // Each of the first 17 digits is multiplied by its weight, and the sum mod 11 indexes
        // checkCodes; e.g. a weighted sum of 189 leaves 2, so the last character must be X or x,
        // while a sum of 187 leaves 0 and needs 1.
        try {
            val chars = result.toCharArray()
            var sum = 0
            //将前17位与加权因子相乘
            for (i in Wi.indices) {
                // The regex has already limited the first 17 places to digits, so parseInt sees
                // only 0 to 9 here.
                sum += Integer.parseInt(chars[i].toString()) * Wi[i]
            }
            //将和除以11
            val modValue = sum % 11
            //根据余数确定校验码
            val strVerifyCode = checkCodes[modValue]
            val lastChar = chars[17]
            // Both sides are upper-cased so a lowercase x is accepted as the check character.
            if (strVerifyCode.toUpperCase() == lastChar.toString().toUpperCase()) {
                return true // 判断验证位
            } else {
                println("身份证最后一位:" +
                        lastChar.toString().toUpperCase() +
                        "错误,正确的应该是:" + strVerifyCode.toUpperCase())
                return false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            println("异常:$result")
            return false
        }

    }
    // 15-digit numbers have no check character and pass on the regex alone; anything the regex
    // rejects returns false here.
    return matches
}
@JvmName("isIDNumberExt") fun String?.isIDNumber(): Boolean = isIDNumber(this)

/**
 * 判断字符串是否有特殊字符
 * @param str
 * @return true 有特殊字符 false 不包含特殊字符
 */
fun isSpecialChar(str: String): Boolean {
    // One character class of ASCII and full-width punctuation plus space and underscore, or a
    // newline, carriage return or tab; letters, digits and CJK ideographs are outside it.
    val regex = "[ _`~!@#\$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t"//要过滤掉的字符
    val p = Pattern.compile(regex)
    val m = p.matcher(str)
    // find() succeeds on the first such character anywhere, so "ab c" is true because of the
    // space, and an empty string is false.
    return m.find()
}
@JvmName("isSpecialCharExt") fun String.isSpecialChar(): Boolean = isSpecialChar(this)

/**
 * 判断str是否是汉子字符串，不包括（标点和其他）
 * @param str
 * *
 * @return
 */
fun isChineseStr(str: String): Boolean {
    val p =
        Pattern.compile("[\u4E00-\u9FA5]")//unicode编码，判断是否为汉字
    // Every char must fall between U+4E00 and U+9FA5, so one punctuation mark, digit or surrogate
    // half fails; an empty string returns true because the loop never runs.
    for (item in str.toCharArray()) {
        val m = p.matcher(item.toString())
        if (!m.matches()) {
            return false
        }
    }
    return true
}
@JvmName("isChineseStrExt") fun String.isChineseStr(): Boolean = isChineseStr(this)
