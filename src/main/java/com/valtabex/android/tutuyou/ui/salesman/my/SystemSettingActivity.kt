/*
 * Settings screen that shows the cache size and app version, clears the cache, opens the password
 * page and the agreement and privacy web pages, and logs out or cancels the account. Logout and a
 * successful cancellation run the same steps in the same order: clearAllActivity, reset
 * Constant.IS_LOGIN, post a LOGOUT event, open UserMainActivity. Cancellation runs only after the
 * confirmation dialog, and it resets the session only when the server returns code 1000.
 */
package com.valtabex.android.tutuyou.ui.salesman.my

import android.os.Bundle

import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.loading
import com.valtabex.android.common.utils.CommonUtil
import com.valtabex.android.common.utils.DataCleanManagerUtils
import com.valtabex.android.tutuyou.App
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.showSimpleDialog
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.ui.login.ForgotPasswordActivity
import com.valtabex.android.tutuyou.ui.user.UserMainActivity
import com.valtabex.android.tutuyou.ui.web.WebActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_system_setting.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class SystemSettingActivity : BaseActionBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_system_setting)

        setActionBarTitle("系统设置")
        // The size is read once at creation; afterwards it is only blanked after cleaning, never
        // recomputed.
        cacheSize.text = DataCleanManagerUtils.getTotalCacheSize(this)
        cacheSize.setOnClickListener {
            loading(true, "正在清除中...")
            DataCleanManagerUtils.cleanAllCache(this@SystemSettingActivity)
            // cleanAllCache is called directly on this thread; the 800 ms delay only keeps the
            // loading indicator up before the label is emptied.
            cacheSize.postDelayed({
                loading(false)
                cacheSize.text = ""
            }, 800)
        }
        version.text = "v${CommonUtil.getAppVersionName(this)}"

        changePassword.setOnClickListener {
            // toString on a null value gives the text "null", so without a user the page receives
            // "null" as the phone; the same holds for the URLs below.
            startActivity<ForgotPasswordActivity>("phone" to App.user?.mobile.toString())
        }

        userAgreement.setOnClickListener {
            startActivity<WebActivity>("url" to App.configVo?.useUrl.toString(), "name" to "用户协议")
        }

        privacy.setOnClickListener {
            startActivity<WebActivity>("url" to App.configVo?.privacyUrl.toString(), "name" to "隐私权政策")
        }

        // Same steps, in the same order, as after a successful cancellation below.
        logout.setOnClickListener {
            clearAllActivity()
            Constant.IS_LOGIN = false
            postEvent(EventMessage.EventState.LOGOUT, "")
            startActivity<UserMainActivity>()
        }

        cancellationAccount.setOnClickListener {
            showSimpleDialog("注销之后将无法恢复, 确定注销此账号吗?", "确定", "再想想") {
                loading(true)
                val disposable = ApiServiceClient.apiService.cancellationUser()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            loading(false)
                            toast(it.message)
                            // Any other code only shows the server message in the toast and leaves
                            // the session as it was.
                            if (it.code == 1000) {
                                clearAllActivity()
                                Constant.IS_LOGIN = false
                                postEvent(EventMessage.EventState.LOGOUT, "")
                                startActivity<UserMainActivity>()
                            }
                        },
                        {
                            // On a request error only the indicator is hidden; no message is
                            // shown.
                            loading(false)
                        }
                    )
                // The subscription is handed to addDisposable as in SalesmanMyFragment.
                addDisposable(disposable)
            }
        }
    }
}
