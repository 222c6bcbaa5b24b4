/*
 * Shows a shop's rating summary and its customer comments, both loaded by one request. onCreate
 * wires the back button, title and list, then calls getData. getData fetches off the main thread;
 * on success it fills the header views and hands the comment list to the adapter. Pull-to-refresh
 * clears the rows and repeats getData, and stopRefresh runs after every response, success or
 * error, to end the refresh and loading state. The inner Adapter binds each comment row, turning
 * its comma-separated labels into tags.
 */
package com.valtabex.android.tutuyou.ui.user.my.evaluation

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.valtabex.android.common.getFormatDate
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.loading
import com.valtabex.android.common.base.BaseActivity
import com.valtabex.android.common.widget.headerview.KYLHeaderView
import com.valtabex.android.common.widget.pulltorefresh.PtrFrameLayout
import com.valtabex.android.common.widget.pulltorefresh.PtrHandler
import com.valtabex.android.common.widget.ratingbar.ProperRatingBar
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.tutuyou.core.vo.OrderCommentVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 门店评价列表
 */
class ShopEvaluationActivity : BaseActivity() {

    /**
     * Created on first access; as an inner class it can use the activity's layoutInflater when
     * binding rows.
     */
    private val adapter: Adapter by lazy {
        Adapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_evaluation)
        findViewById<FrameLayout>(R.id.back_layout).setOnClickListener { onBackPressed() }
        val titleTv = findViewById<TextView>(R.id.action_bar_title)
        titleTv.text = "门店评价"
        initRecyclerView()
        getData()
    }

    private fun onRefresh() {
        // Load-more is turned off and the rows cleared before refetching, so stale comments are
        // not shown during the request; stopRefresh turns load-more back on.
        adapter.setEnableLoadMore(false)
        adapter.setNewData(null)
        adapter.notifyDataSetChanged()
        getData()
    }

    private fun initRecyclerView() {
        // Each pull on the header view starts onRefresh.
        findViewById<KYLHeaderView>(R.id.refreshLayout).setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                onRefresh()
            }
        })
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(applicationContext)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, _ ->

        }
        // The adapter shows this view when it has no rows, for example after onRefresh clears the
        // list or when the response carries no comments.
        val emptyView = View.inflate(applicationContext, R.layout.list_empty_layout, null)
        val text = emptyView.findViewById<TextView>(R.id.text)
        text.text = "暂无评价"
        adapter.emptyView = emptyView
        // The footer is added only once, here; onRefresh clears data but keeps the footer.
        adapter.addFooterView(View.inflate(this, R.layout.empty_foot_layout, null))
    }

    private fun getData() {
        // an id of 0 means no shop was passed, so the request goes without one
        var id = if (intent.getLongExtra("id", 0) == 0L) null else intent.getLongExtra("id", 0)
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // because both callbacks touch views.
        val disposable = ApiServiceClient.apiService
            .getShopComment(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ entity ->
                stopRefresh()
                // Only code 1000 updates the screen. With any other code the header keeps its old
                // values, and after a refresh the list stays empty. data is asserted non-null on
                // this path.
                if (entity.code == 1000) {
                    val headImage = entity.data!!.headImage
                    val headImageIv = findViewById<CircleImageView>(R.id.headImage)
                    loadImage(headImage, headImageIv)
                    val nameTv = findViewById<TextView>(R.id.name)
                    nameTv.text = entity.data!!.name
                    val ratingBar = findViewById<ProperRatingBar>(R.id.ratingBar)
                    // A missing star shows as a rating of 0.
                    ratingBar.setRating(entity.data!!.star ?: 0)
                    val orderNumberTv = findViewById<TextView>(R.id.orderNumber)
                    orderNumberTv.text = entity.data!!.orderNumber.toString()
                    val finishNumberTv = findViewById<TextView>(R.id.finishNumber)
                    finishNumberTv.text = entity.data!!.finishNumber.toString()
                    // setNewData replaces the rows rather than appending to them.
                    adapter.setNewData(entity.data!!.commentVos)
                }
            }, { e ->
                stopRefresh()
                loge(e.localizedMessage)
            })
        addDisposable(disposable)
    }

    private fun stopRefresh() {
        // The layout is null-checked before refreshComplete is called on it.
        val refreshLayout = findViewById<KYLHeaderView>(R.id.refreshLayout)
        if (refreshLayout != null) {
            refreshLayout.refreshComplete()
        }
        loading(this, false)
        // Re-enables the load-more that onRefresh disabled.
        adapter.setEnableLoadMore(true)
        adapter.loadMoreComplete()
    }

    inner class Adapter constructor() :
        BaseQuickAdapter<OrderCommentVo, BaseViewHolder>(R.layout.item_my_evaluation) {
        /**
         * Rows are recycled, so every view in the row is set on each bind, including the tag area.
         */
        override fun convert(helper: BaseViewHolder, item: OrderCommentVo) {
            val headImage = item.headImage
            val headImageIv = helper.getView<View>(R.id.headImage) as ImageView
            loadImage(headImage, headImageIv)
            helper.setText(R.id.name, item.name)
            helper.setText(R.id.content, item.content)
            helper.setText(R.id.time, item.createTime.getFormatDate())
            val ratingBar = helper.getView<View>(R.id.ratingBar) as SimpleRatingBar
            // star is asserted non-null here, so a comment without a star throws while binding.
            ratingBar.rating = item.star!!.toFloat()
            val flowLayout = helper.getView<View>(R.id.flowLayout) as TagFlowLayout
            val label = item.label
            if (!label.isNullOrBlank()) {
                // For example, "clean,fast" becomes two tags, "clean" and "fast". Surrounding
                // spaces are kept, and "a,,b" yields an empty middle tag.
                val labelValue = label!!.split(",")
                flowLayout.adapter = object : TagAdapter<String>(labelValue) {
                    override fun getView(parent: FlowLayout, position: Int, name: String): View {
                        val inflate = layoutInflater.inflate(R.layout.complete_evaluation_text, flowLayout, false) as TextView
                        inflate.text = name
                        return inflate
                    }
                }
            } else {
                // Clears tags left over from a recycled row when this comment has no label.
                flowLayout.removeAllViews()
            }
        }
    }
}
