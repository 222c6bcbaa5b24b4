/*
 * Base fragment that gathers shared lifecycle cleanup and helper calls for screens built on it.
 * RxJava disposables, coroutine jobs and the EventBus registration are collected while the
 * fragment lives and released together in onDestroy. Visibility changes reported through
 * setUserVisibleHint feed the lazyLoad hook. The remaining helpers wrap status bar styling,
 * logging, the progress dialog, the shared-preference cache and service or activity starts, and
 * all go through the host activity or the application context.
 */
package com.valtabex.android.common.base

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.valtabex.android.common.service.CommonService
import com.valtabex.android.common.utils.AndroidBottomSoftBar
import com.valtabex.android.common.utils.SPUtils
import com.valtabex.android.common.utils.SystemBarHelper
import com.maning.mndialoglibrary.MProgressDialog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import me.jessyan.autosize.AutoSize
import org.greenrobot.eventbus.EventBus
import java.util.Objects

open class BaseFragment : Fragment() {

    /**
     * Holds every disposable added with addDisposable; onDestroy clears it, which disposes them
     * all while keeping the container usable.
     */
    protected var mCompositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Coroutine jobs from addJob and dismissLoading, each cancelled in onDestroy.
     */
    private val jobList = mutableListOf<Job>()

    protected var isVisibled = false//是否可见
    protected var isPrepared = false//视图是否初始化完成
    /**
     * requireNonNull throws a NullPointerException when the fragment has no context, for example
     * before attach or after detach.
     */
    protected val applicationContext: Context get() = Objects.requireNonNull<Context>(context).applicationContext

    override fun onResume() {
        super.onResume()
        AutoSize.autoConvertDensityOfGlobal(Objects.requireNonNull(activity))
    }

    /**
     * Sets isVisibled from the hint and calls lazyLoad only on becoming visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (userVisibleHint) {
            isVisibled = true
            lazyLoad()
        } else {
            isVisibled = false
        }
    }

    /**
     * Subclass overrides call this guard, which returns unless both the view is prepared and the
     * fragment is visible; the base body does nothing further.
     */
    protected open fun lazyLoad() {
        if (!isPrepared || !isVisibled) {
            return
        }
    }


    protected fun setStatusBar(view: View) {
        SystemBarHelper.immersiveStatusBar(activity!!, 0f)
        SystemBarHelper.setHeightAndPadding(activity, view)
        SystemBarHelper.setStatusBarDarkMode(activity!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        mCompositeDisposable.clear()
        unregisterEvent()
        if(jobList.isNotEmpty()) {
            jobList.forEach {
                it.cancel()
            }
        }
    }

    /**
     * 设置状态栏黑色字体图标，
     * 适配6.0以上版本
     */
    protected fun setStatusBarMode(isDark: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window: Window = activity!!.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (!isDark) {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_VISIBLE
            }

        }
    }

    protected fun loge(msg: String) {
        Log.e(javaClass.simpleName, msg)
    }

    protected fun logi(msg: String) {
        Log.i(javaClass.simpleName, msg)
    }

    protected fun countdown() {
        val intent = Intent(applicationContext, CommonService::class.java)
        val bundle = Bundle()
        // CommonService reads the Control value from the "key" extra; TIMING selects its timing
        // action.
        bundle.putSerializable("key", CommonService.Control.TIMING)
        intent.putExtras(bundle)
        applicationContext.startService(intent)
    }

    protected fun registerEvent() {
        // The check makes repeated calls harmless, since registering a subscriber twice with
        // EventBus throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    protected fun unregisterEvent() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun addDisposable(disposable: Disposable) {
        mCompositeDisposable.add(disposable)
    }

    fun loading(show: Boolean) {
        if (show)
            MProgressDialog.showProgress(activity)
        else
            MProgressDialog.dismissProgress()
    }

    protected fun dismissLoading() {
        // runBlocking returns at once with the launched Job, so the caller is not blocked; the
        // dismiss happens about 100 ms later on a GlobalScope thread. Storing the job lets
        // onDestroy cancel a pending dismiss.
        jobList.add(runBlocking {
            GlobalScope.launch {
                delay(100)
                MProgressDialog.dismissProgress()
            }
        })
    }

    protected fun loading(show: Boolean, msg: String) {
        if (show)
            MProgressDialog.showProgress(activity, msg)
        else
            MProgressDialog.dismissProgress()
    }

    protected fun addJob(job: Job) {
        jobList.add(job)
    }

    protected fun localCache(key: String, defaultValue: Any){
        SPUtils.put(applicationContext, key,defaultValue)
    }

    /**
     * The cast to T is unchecked because of erasure, so a stored value of another type fails only
     * where the caller uses it.
     */
    protected fun <T>getLocalCache(key: String, defaultValue: T):T{
        return SPUtils[applicationContext, key, defaultValue] as T
    }
    protected fun assistActivity(view:View){
        AndroidBottomSoftBar.assistActivity(view, activity)
    }

    /**
     * The fragment's root view (support-fragment 28 has no requireView); throws before onCreateView.
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")

    protected fun startActivity(cls: Class<*>){
        val intent = Intent(applicationContext, cls)
        // A start from the application context, which is not an activity, needs
        // FLAG_ACTIVITY_NEW_TASK; otherwise Android throws.
        intent.flags=Intent.FLAG_ACTIVITY_NEW_TASK
        applicationContext.startActivity(intent)
    }
}
