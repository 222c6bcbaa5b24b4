/*
 * Base activity that sets up the status and navigation bars, locks portrait mode, and registers
 * the screen with ActivityCollector, ApiServiceClient, RxPermissions and an AMap location client
 * in onCreate. onDestroy undoes that work: it removes the screen from the collector, clears
 * tracked Rx subscriptions, unregisters from EventBus and shuts down the location client. Location
 * flows through location(), then locationPermission, which checks GPS and runtime permissions
 * before running the one-shot fix request. Subscriptions from subclasses and alipay go into one
 * CompositeDisposable so they end with the activity. The WeChat helpers need wxInit first, because
 * iwxapi stays null until then.
 */
package com.valtabex.android.common.base

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Point
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.annotation.CallSuper
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.valtabex.android.common.ActivityCollector
import com.valtabex.android.common.Constant
import com.valtabex.android.common.aliPay
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.pay.WxConfig
import com.valtabex.android.common.service.CommonService
import com.valtabex.android.common.utils.AndroidBottomSoftBar
import com.valtabex.android.common.utils.SystemBarHelper
import com.valtabex.android.common.wechatPay
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.gw.swipeback.SwipeBackLayout
import com.gw.swipeback.WxSwipeBackLayout
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeCompat
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.toast

open class BaseActivity : AppCompatActivity() {

    /**
     * 微信开放平台授权接口调用凭据
     */
    private var iwxapi: IWXAPI? = null
    /**
     * 使用RxJava2时，为防止Activity/Fragment/AppContext泄露，一般需要在页面的destroy移除订阅
     */
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * 高德地图定位
     */
    private var mLocationClient: AMapLocationClient? = null
    /**
     * One options object is shared by initLocationClient and location(), so the one-shot flags set
     * by location() stay on it for later calls.
     */
    private val mClientOption = AMapLocationClientOption()
    /**
     * The request code matched by onRequestPermissionsResult's only branch.
     */
    private val LOCATION_CODE = 0x01
    /**
     * Run by onRequestPermissionsResult after a grant; while null, a grant runs nothing.
     */
    private var locationFunc: (() -> Unit)? = null
    /**
     * Fetched again from the system service on every locationPermission call.
     */
    private var lm: LocationManager? = null

    /**
     * 判断底部虚拟按键是否显示
     */
    protected fun isNavigationBarShow(): Boolean {
        val realHeight: Int
        val showHeight: Int
        // On API 17+, compares the full display height with the height available to the app; for
        // example, real 1920 against 1794 means a bar takes space, so this returns true.
        return if (Build.VERSION.SDK_INT >= 17) {
            val windowManager = windowManager
            val display = windowManager.defaultDisplay
            val size = Point()
            val realSize = Point()
            display.getSize(size)
            display.getRealSize(realSize)
            realHeight = realSize.y
            showHeight = size.y
            realHeight != showHeight
        } else {
            // Below API 17, a device with neither a hardware menu key nor a hardware back key is
            // taken to show on-screen keys.
            val hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey()
            val hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
            !(hasMenuKey || hasBackKey)
        }
    }

    /**
     * 获取虚拟按键的高度
     */
    protected fun getNavigationBarHeight(): Int {
        // Returns 0 when no bar is shown, so callers can add the result as padding without
        // checking first.
        if (!isNavigationBarShow()) {
            return 0
        }
        val resources = this.resources
        // Reads the framework's configured bar height by resource name rather than measuring the
        // window.
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        val height = resources.getDimensionPixelSize(resourceId)
        return height
    }

    /**
     * 获取定位地址的返回值
     * @param listener Function1<AMapLocation, Unit> 成功回调地址定位信息
     * AMapLocation.getLatitude()//纬度
     * .getLongitude()//经度
     * .getCity()//城市
     * .getAddress()//地址
     * .getCityCode()//城市编码
     * .getAdCode()//地区编码
     */
    fun location(listener: (AMapLocation) -> Unit) {
        // Everything inside runs only once GPS is on and permissions are granted; if GPS is off,
        // this call ends without locating.
        locationPermission {
            // These flags switch the shared client to a single fix, using the most accurate recent
            // position.
            mClientOption.isOnceLocation = true;                            // 单次定位
            mClientOption.isOnceLocationLatest = true;                      // 单次定位精确度最高的位置
            mLocationClient!!.setLocationOption(mClientOption)              // 设置定位参数
            mLocationClient!!.startLocation()                               // 启动定位
            // Registering replaces any earlier listener, so only the most recent caller of
            // location() receives results.
            mLocationClient!!.setLocationListener { aMapLocation ->
                logi("定位结果：$aMapLocation")
                // 定位回调监听
                if (aMapLocation != null) {
                    // A null result or an error code is only logged; the listener sees successful
                    // fixes alone.
                    if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        // 定位成功回调信息，设置相关消息
                        listener.invoke(aMapLocation)
                    }
                }
            }
        }
    }

    /**
     * 本地基类初始化内容
     * @param savedInstanceState Bundle?
     */
    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBarHelper.immersiveStatusBar(this, 0f)
        // 导航栏颜色黑色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            // navigationBarColor exists from API 21, hence the guard.
            this.window.navigationBarColor = Color.BLACK
        //禁止横屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Registration lets clearAllActivity finish this screen; onDestroy removes it again.
        ActivityCollector.addActivity(this)
        ApiServiceClient.init(this)
        // Must be created here; locationPermission reads this lateinit property, and reading it
        // before onCreate throws.
        mRxPermissions = RxPermissions(this)
        // Creates the client that location() later dereferences.
        initLocationClient()
    }

    /**
     * 解决底部按钮被遮挡
     */
    protected fun assistActivity(view: View, activity: Activity) {
        AndroidBottomSoftBar.assistActivity(view, activity)
    }

    /**
     * 状态栏颜色，方法不能super
     */
    protected fun setStatusBar(view: View) {
        // Makes the bar transparent, pads the given view by the status bar height, then switches
        // to dark icons.
        SystemBarHelper.immersiveStatusBar(this, 0f)
        SystemBarHelper.setHeightAndPadding(this, view)
        SystemBarHelper.setStatusBarDarkMode(this)
    }

    /**
     * 初始化高德地图定位
     * Hight_Accuracy高精度模式
     * Battery_Saving低功耗模式
     * Device_Sensors仅使用设备模式
     */
    private fun initLocationClient() {
        // Built on the application context, so the client holds no reference to this activity.
        mLocationClient = AMapLocationClient(applicationContext)
        mClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        // 10 * 1000L is 10000 ms, the interval for continuous mode; location() switches to single
        // fixes.
        mClientOption.setInterval(10 * 1000L)                                // 每10秒定位一次
        mClientOption.setNeedAddress(true)                                   // 返回中文地址信息
        // 60000 ms, which is 60 seconds.
        mClientOption.setHttpTimeOut(60000)                                  // 单位毫秒
        mClientOption.setLocationCacheEnable(false)                          //可以通过 AMapLocationClientOption.setLocationCacheEnable 设置是否使用缓存。
    }

    /**
     * 黑色状态栏
     */
    protected fun setStatusBarDarkMode() {
        SystemBarHelper.setStatusBarDarkMode(this)
    }

    /**
     * 颜色模式，TRUE：黑色，FALSE：白色
     */
    protected fun setStatusBarMode(isDark: Boolean) {
        // The light-status-bar flag needs API 23, so older devices keep their current look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (!isDark) {
                //白色
                val decorView = window.decorView
                // Gives dark icons on a light bar; the assignment replaces every other
                // systemUiVisibility flag.
                val option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                decorView.systemUiVisibility = option
            } else {
                //黑色
                val decorView = window.decorView
                // SYSTEM_UI_FLAG_VISIBLE is 0, which clears all flags, including light mode.
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            }
        }
    }

    override fun getResources(): Resources {
        // Applies AutoSize density to the real resources on every lookup, so dimensions and
        // layouts resolve with the adjusted metrics.
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
        return super.getResources()
    }

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
        ActivityCollector.removeActivity(this)
        // clear() disposes every tracked subscription, so callbacks such as payment or permission
        // results stop reaching this screen.
        mCompositeDisposable.clear()
        unregisterEvent()
        // Location is stopped before the client is destroyed and the reference dropped.
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
        mLocationClient = null
    }

    fun addDisposable(disposable: Disposable) {
        mCompositeDisposable.add(disposable)
    }

    override fun onResume() {
        super.onResume()
        AutoSize.autoConvertDensityOfGlobal(this)
    }

    protected fun loge(msg: String) {
        // The tag is the runtime subclass's simple name, so logs show which screen wrote them.
        Log.e(this.javaClass.simpleName, msg)
    }

    protected fun logi(msg: String) {
        Log.i(this.javaClass.simpleName, msg)
    }

    /**
     * 倒计时开始
     */
    protected fun countdown() {
        val intent = Intent(this, CommonService::class.java)
        var bundle = Bundle()
        // CommonService receives the TIMING control value under the "key" extra.
        bundle.putSerializable("key", CommonService.Control.TIMING)
        intent.putExtras(bundle)
        startService(intent)
    }

    /**
     * 注册EventBus
     */
    protected fun registerEvent() {
        // EventBus throws when an already registered subscriber registers again, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    protected fun unregisterEvent() {
        // onDestroy calls this, so subclasses that called registerEvent need not unregister
        // themselves.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 本地event事件
     * 消息发送
     * @param event 传递的值
     */
    fun postEvent(state: EventMessage.EventState, event: Any) {
        // Wraps the state and value in an EventMessage, so subscribers listen for that one type.
        EventBus.getDefault().post(EventMessage(state, event))
    }

    /**
     * 微信初始化
     */
    protected fun wxInit() {
        iwxapi = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APP_ID)
        // Must run before wxLogin or wxPay, both of which dereference iwxapi with !!.
        iwxapi!!.registerApp(Constant.WECHAT_APP_ID)
    }

    /**
     * rx处理权限，以及中间件
     */
    lateinit var mRxPermissions: RxPermissions
        /**
         * Subclasses may replace it; anything else can only read it.
         */
        protected set

    /**
     * 微信登陆
     */
    protected fun wxLogin() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        iwxapi!!.sendReq(req)
    }

    /**
     * 本地化微信支付
     * @param wxConfig WxConfig
     */
    protected fun wxPay(wxConfig: WxConfig) {
        wechatPay(iwxapi!!, wxConfig)
    }

    /**
     * 支付宝支付
     * @param payJson 服务器端生成的payjson，直接交给支付宝控件唤醒支付宝应用
     */
    protected fun alipay(payJson: String) {
        // The payment subscription is tracked, so it is disposed when the activity is destroyed.
        addDisposable(aliPay(this, payJson))
    }

    /**
     * SwipeBackLayout.FROM_LEFT|RIGHT| TOP |BOTTOM
     *
     * @param directionMode int
     */
    protected fun setSwipeBack(directionMode: Int, isSwipeFromEdge: Boolean) {
        // Builds and attaches a new layout on each call, with a mask alpha of 180 out of 255 and a
        // swipe factor of 0.5.
        val mSwipeBackLayout = SwipeBackLayout(this)
        mSwipeBackLayout.setDirectionMode(directionMode)
        mSwipeBackLayout.setSwipeFromEdge(isSwipeFromEdge)
        mSwipeBackLayout.setMaskAlpha(180)
        mSwipeBackLayout.setSwipeBackFactor(0.5f)
        mSwipeBackLayout.attachToActivity(this)
    }

    /**
     * 仿微信滑动退出实现,默认开启边界检测
     */
    protected fun setWxSwipeBack() {
        // On API 18 (JELLY_BEAN_MR2), falls back to the plain SwipeBackLayout.
        val mSwipeBackLayout: SwipeBackLayout = if (Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN_MR2) {
            WxSwipeBackLayout(this)
        } else {
            SwipeBackLayout(this)
        }
        mSwipeBackLayout.setDirectionMode(1)//从左侧滑动
        mSwipeBackLayout.setSwipeFromEdge(true)//设置只能从边界滑动
        mSwipeBackLayout.setMaskAlpha(180)
        mSwipeBackLayout.setSwipeBackFactor(0.5f)
        mSwipeBackLayout.attachToActivity(this)
    }

    /**
     * 简单activity跳转
     * @param cls Class<*>
     */
    protected fun startActivity(cls: Class<*>) {
        // Starting from the application context requires FLAG_ACTIVITY_NEW_TASK, so the target
        // starts as if from outside this activity.
        applicationContext.startActivity(Intent(applicationContext, cls).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK })
    }

    /**
     * 对位置进行权限判断
     */
    private fun locationPermission(func: () -> Unit) {
        lm = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider is checked, so a device with just network location enabled takes
        // the settings branch.
        if (lm!!.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // 可以定位
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                //有地图权限
                loge("有权限")
                // Both fine and coarse location must already be granted to skip the request.
                func()
            } else {
                //没有权限，申请权限。
                loge("没有权限，申请权限。")
                // RxPermissions emits true only when all three permissions are granted, so denying
                // RECORD_AUDIO also prevents locating.
                val subscribe = mRxPermissions
                        ?.request(Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.RECORD_AUDIO)
                        ?.subscribe { permit ->
                            if (permit) {
                                func()
                            }
                        }
                subscribe?.let { addDisposable(it) }
            }
        } else {
            // func is not run here; the caller has to call location() again after the user returns
            // from settings.
            toast("系统检测到未开启GPS定位服务")
            val intent = Intent()
            intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
            startActivityForResult(intent, 1315)
        }
    }

    /**
     * 关闭当前集合内所有的activity
     */
    fun clearAllActivity() {
        ActivityCollector.finishAll()
    }

    /**
     * 权限的请求返回值
     * requestCode 匹配返回值，比如 LOCATION_CODE
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            LOCATION_CODE -> {
                // Only the first result is checked, so the outcome depends on whichever permission
                // was listed first.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loge("权限被用户同意")
                    if (locationFunc != null) {
                        locationFunc!!.invoke()
                    }
                } else {
                    loge("权限被用户拒绝了")
                    toast("定位权限被禁止，相关地图功能无法使用！")
                }
            }
        }
    }
}
