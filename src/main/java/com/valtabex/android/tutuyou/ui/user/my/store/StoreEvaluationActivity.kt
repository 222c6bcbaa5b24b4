/*
 * Shows a shop's rating header and its list of user comments, with pull-to-refresh. onCreate wires
 * the list to a lazily built adapter before getData fetches the comments for the "id" intent
 * extra. A pull gesture runs onRefresh, which empties the list, turns load-more off and fetches
 * again. stopRefresh runs on both the success and error paths to end the pull animation, hide the
 * spinner and turn load-more back on. Each comment row is bound by the inner Adapter.
 */
package com.valtabex.android.tutuyou.ui.user.my.store

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.valtabex.android.common.base.BaseActivity
import com.valtabex.android.common.base.BaseResultEntity
import com.valtabex.android.common.getFormatDate
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.loading
import com.valtabex.android.common.widget.pulltorefresh.PtrFrameLayout
import com.valtabex.android.common.widget.pulltorefresh.PtrHandler
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.tutuyou.core.vo.OrderCommentVo
import com.valtabex.tutuyou.core.vo.UserCommentVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.iarcuschin.simpleratingbar.SimpleRatingBar

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_store_evaluation.*

import org.jetbrains.anko.find

class StoreEvaluationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_store_evaluation)

        back_layout.setOnClickListener {
            onBackPressed()
        }

        initRecyclerView()
        getData()
    }

    /**
     * Created on first access, which is in initRecyclerView, so it exists before any reply can
     * reach setNewData.
     */
    private val adapter by lazy {
        Adapter()
    }

    private fun onRefresh() {
        // Load-more stays off while the list is empty and reloading; stopRefresh turns it back on
        // when the request finishes.
        adapter.setEnableLoadMore(false)
        adapter.setNewData(null)
        adapter.notifyDataSetChanged()
        getData()
    }


    private fun initRecyclerView() {
        refreshLayout.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(ptrFrameLayout: PtrFrameLayout?) {
                onRefresh()
            }

        })
        recyclerView.layoutManager = LinearLayoutManager(applicationContext)
        recyclerView.adapter = adapter

        // Adds a footer under the rows. The empty view below is shown instead of rows when
        // setNewData receives an empty list.
        val footView = View.inflate(this@StoreEvaluationActivity, R.layout.empty_foot_layout, null);

        adapter.addFooterView(footView)

        adapter.setOnItemClickListener { adapter, view, position ->

        }
        val emptyView = View.inflate(applicationContext, R.layout.list_empty_layout, null);
        val textView: TextView = emptyView.find(R.id.text)
        textView.text = "暂无评价"
        adapter.emptyView = emptyView
    }

    private fun getData() {
        // Unlike the details screen, there is no guard here, so the request is sent even when the
        // "id" extra is missing and defaults to 0.
        val disposable = ApiServiceClient.apiService.getShopComment(intent.getLongExtra("id",0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<BaseResultEntity<UserCommentVo>> {
                    stopRefresh()
                    if (it.code == 1000) {
                        val avatar = it.data.headImage
                        loadImage(avatar, headImage)
                        name.text = it.data.name
                        // Truncating the star value drops half stars, e.g. 4.5 is shown as 4.
                        ratingBar.setRating(it.data.star.toInt().toFloat())
                        orderNumber.text = it.data.orderNumber.toInt().toString()
                        finishNumber.text = it.data.finishNumber.toInt().toString()
                        // Replaces the whole list rather than appending, so a refresh never
                        // duplicates rows.
                        adapter.setNewData(it.data.commentVos)

                    }
                }, Consumer<Throwable> {
                    stopRefresh()
                    loge(it.localizedMessage)
                });
        addDisposable(disposable)
    }


    private fun stopRefresh() {
        // The view is null-checked before the pull animation is ended.
        if (refreshLayout != null) {
            refreshLayout.refreshComplete()
        }
        loading(this, false)

        // After a load finishes, load-more is re-enabled and marked complete so the adapter can
        // show its footer state again.
        adapter.setEnableLoadMore(true)
        adapter.loadMoreComplete()
    }

    inner class Adapter : BaseQuickAdapter<OrderCommentVo, BaseViewHolder>(R.layout.item_my_evaluation) {

        /**
         * Fills one comment row: avatar, name, formatted creation time and a whole-number star
         * rating.
         */
        override fun convert(helper: BaseViewHolder, item: OrderCommentVo) {
            val avatar = item.headImage
            loadImage(avatar, helper.getView<ImageView>(R.id.headImage))
            helper.setText(R.id.name, item.name)
            helper.setText(R.id.time, getFormatDate(item.createTime))

            helper.getView<SimpleRatingBar>(R.id.ratingBar).setRating(item.star.toInt().toFloat())

        }
    }
}
