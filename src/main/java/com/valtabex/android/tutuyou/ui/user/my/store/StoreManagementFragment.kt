/*
 * Shows the shop list from getShopList in a pull-to-refresh RecyclerView and lets the user open,
 * edit or share each shop. onViewCreated wires the list first, starts the first load, then creates
 * iwxapi. Each refresh clears the adapter and disables load-more. getData fetches in the
 * background, and stopRefresh ends the refresh UI and re-enables load-more. The inner Adapter
 * binds each ShopVo row and hands iwxapi to the share dialog.
 */
package com.valtabex.android.tutuyou.ui.user.my.store

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseFragment
import com.valtabex.android.common.base.BaseResultEntity
import com.valtabex.android.common.widget.pulltorefresh.PtrFrameLayout
import com.valtabex.android.common.widget.pulltorefresh.PtrHandler
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.showShareDialog
import com.valtabex.tutuyou.core.vo.ShopVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_refresh_recycler_layout.*

import org.jetbrains.anko.support.v4.startActivity

/**
 *  门店管理

 */
class StoreManagementFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_refresh_recycler_layout,container,false)
    }

    /**
     * The list is wired before onRefresh so the first response lands in an adapter that is already
     * attached and has its empty view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initRecyclerView()
        onRefresh()

        iwxapi = WXAPIFactory.createWXAPI(applicationContext, Constant.WECHAT_APP_ID);
        iwxapi.registerApp(Constant.WECHAT_APP_ID)
    }
    /**
     * Created on first use; onRefresh, the click listener, getData and stopRefresh all share this
     * one instance.
     */
    private val adapter by lazy {
        Adapter()
    }
    /**
     * setNewData(null) empties the list, so the empty view shows until getData returns; load-more
     * stays off until stopRefresh turns it back on.
     */
    private fun onRefresh() {
        adapter.setEnableLoadMore(false)
        adapter.setNewData(null)
        adapter.notifyDataSetChanged()
        getData()
    }

    private fun initRecyclerView() {
        refreshLayout.setPtrHandler(object : PtrHandler {
            // A pull gesture reruns the same clear-and-fetch path as the first load.
            override fun onRefreshBegin(layout: PtrFrameLayout?) {
                onRefresh()
            }

        })
        recyclerView.layoutManager = LinearLayoutManager(applicationContext)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val ad = adapter.data[position] as ShopVo
            startActivity<StoreDetailsActivity>("id" to ad.id)
        }
        val emptyView = View.inflate(applicationContext, R.layout.list_empty_layout, null)
        val text = emptyView.findViewById<TextView>(R.id.text)
        text.text = "暂无门店"
        adapter.setEmptyView(emptyView)
        // Any footer from an earlier view is cleared first, so only one footer shows.
        adapter.removeAllFooterView()
        adapter.addFooterView(View.inflate(activity, R.layout.empty_foot_layout, null))

    }

    private fun getData() {

        // The request runs on the io scheduler and results arrive on the main thread; both the
        // success and error branches call stopRefresh, so the refresh indicator always ends.
        val disposable = ApiServiceClient.apiService.getShopList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t: BaseResultEntity<List<ShopVo>> ->
                    stopRefresh()
                    // Only code 1000 replaces the list; any other code leaves it as cleared by
                    // onRefresh, so the empty view remains.
                    if (t.code == 1000) {
                        adapter.setNewData(t.data)
                    }
                }, { t: Throwable ->
                    stopRefresh()
                    loge(t.localizedMessage)
                })
        addDisposable(disposable)
    }

    private fun stopRefresh() {
        // A response can arrive after the view is destroyed, when the synthetic lookup yields
        // null.
        if (refreshLayout != null) {
            refreshLayout.refreshComplete()
        }
        loading(false)
        adapter.setEnableLoadMore(true)
        adapter.loadMoreComplete()
    }
    /**
     * Declared inner so that bound rows can reach iwxapi and the fragment for the share dialog.
     */
    inner class Adapter() :BaseQuickAdapter<ShopVo, BaseViewHolder>(R.layout.item_store_management,null){
        override fun convert(helper: BaseViewHolder, item: ShopVo) {
            helper.getView<LinearLayout>(R.id.share).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                   // The share text puts the shop name before a fixed suffix, and the link ends
                   // with item.id.
                   showShareDialog(this@StoreManagementFragment,iwxapi,"邀请您加入门店啦",item.shopName+"邀您加入",R.mipmap.logo,"http://shop.example:10002/web/pages/storeDetail.html?id="+item.id)
                }

            })

            helper.setText(R.id.tv_storeName,item.shopName)
            helper.setText(R.id.userName,item.userName)
            helper.setText(R.id.phone,item.phone)
            // The two address parts are joined with no separator.
            helper.setText(R.id.tv_storeAddress,item.address+item.detailAddress)
            helper.setText(R.id.status,item.check.getName())
            helper.getView<TextView>(R.id.edit).setOnClickListener {
                startActivity<NewStoreActivity>("id" to item.id)
            }
        }

    }
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var iwxapi: IWXAPI
}
