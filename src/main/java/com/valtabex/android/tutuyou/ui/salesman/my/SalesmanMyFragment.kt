/*
 * Shows the salesman's profile page: avatar, name, shop name, install and return-lock counts, and
 * balance, all read from the shared App.user and App.configVo. Rows open the balance,
 * install-order, return-lock and settings screens, and the logout row only posts a LOGOUT event.
 * On every resume it fetches user info, overwrites both shared fields from the response, and
 * redraws the header through init().
 */
package com.valtabex.android.tutuyou.ui.salesman.my

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.valtabex.android.common.base.BaseFragment
import com.valtabex.android.common.base.BaseResultEntity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.postEvent
import com.valtabex.android.tutuyou.App
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.ui.salesman.my.balance.SalesmanBalanceActivity
import com.valtabex.android.tutuyou.ui.salesman.my.install.SalesmanInstallOrderActivity
import com.valtabex.android.tutuyou.ui.salesman.my.returnlock.SalesmanReturnLockActivity
import com.valtabex.tutuyou.core.vo.IndexConfigVo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_salesman_my_layout.view.*

import org.jetbrains.anko.support.v4.startActivity

class SalesmanMyFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_salesman_my_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Header values are shown from what is stored, then refreshed with the salesman's own
        // configuration on every resume.
        init()

        this.view!!.logout.setOnClickListener {
            postEvent(EventMessage.EventState.LOGOUT, "")
        }

        this.view!!.myBalanceLayout.setOnClickListener {
            startActivity<SalesmanBalanceActivity>()
        }

        this.view!!.myInstallLayout.setOnClickListener {
            startActivity<SalesmanInstallOrderActivity>()
        }

        this.view!!.myBackLockLayout.setOnClickListener {
            startActivity<SalesmanReturnLockActivity>()
        }

        this.view!!.mySettingLayout.setOnClickListener {
            startActivity<SystemSettingActivity>()
        }
    }

    override fun onResume() {
        super.onResume()
        getUserConfig()
    }

    /**
     * The salesman's own configuration (his install and return counts), as the copilot's tab
     * fetches it; errors leave what is shown.
     */
    private fun getUserConfig() {
        // The request runs on the io scheduler and its result arrives on the main thread, so
        // init() can touch views.
        addDisposable(ApiServiceClient.apiService.getUserInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t: BaseResultEntity<IndexConfigVo> ->
                    App.configVo = t.data
                    // Both shared fields are replaced from the same response, so init() reads a
                    // matching user and configuration; App.user becomes the nested userVo.
                    App.user = t.data.userVo
                    init()
                }, { t: Throwable ->
                }))
    }

    /**
     * Reads only the shared App fields, so it works both before any fetch and after one; it needs
     * the view to exist.
     */
    private fun init() {
        App.user?.headImage.loadImage(R.mipmap.icon_default_head, view!!.headImage)
        view!!.name.text = App.user?.name ?: ""
        view!!.shopName.text = App.user?.shopName ?: ""

        // A missing count falls back to the string "0": a null installNumber shows "0个", and 5
        // shows "5个".
        view!!.myInstallCount.text = "${App.configVo?.installNumber ?: "0"}个"
        view!!.myBackLockCount.text = "${App.configVo?.returnNumber ?: "0"}个"
        // The balance is converted to Double, so a balance of 12 shows "￥12.0" and a null user or
        // balance shows "￥0.0".
        view!!.myBalance.text = "￥${App.user?.balances?.toDouble() ?: 0.0}"
    }
}
