/*
 * Shows the comments left on one order subject as a pull-to-refresh list. The "type" and "id"
 * intent extras choose what is fetched from the API, and the other extras fill the header.
 * onCreate sets the title, wires the list and refresh handler, then calls getData. Every response
 * or error goes through stopRefresh, which ends the refresh spinner and the loading indicator. The
 * inner Adapter binds each OrderCommentVo row and turns its comma-separated label string into tag
 * views.
 */
package com.valtabex.android.tutuyou.ui.user.my.evaluation

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valtabex.android.common.getFormatDate
import com.valtabex.android.common.base.BaseActivity
import com.valtabex.android.common.base.BaseResultEntity
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.loading
import com.valtabex.android.common.widget.pulltorefresh.PtrFrameLayout
import com.valtabex.android.common.widget.pulltorefresh.PtrHandler
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.tutuyou.core.vo.OrderCommentVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_order_evaluation.*

class OrderEvaluationActivity : BaseActivity() {

    // Lazy, so the same instance is shared by initRecyclerView, getData, onRefresh and
    // stopRefresh.
    private val adapter: Adapter by lazy { Adapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_evaluation)
        back_layout.setOnClickListener { onBackPressed() }
        // Type defaults to 1 when the extra is missing, and any value other than 1 or 2 leaves the
        // layout's title text unchanged; getData sends the same value to the API.
        when (intent.getIntExtra("type", 1)) {
            1 -> action_bar_title.text = "用户评价"
            2 -> action_bar_title.text = "司机评价"
        }
        initRecyclerView()
        getData()
    }

    // Clears the rows and blocks load-more before refetching, so stale comments are not shown or
    // paged during the request; stopRefresh turns load-more back on.
    private fun onRefresh() {
        adapter.setEnableLoadMore(false)
        adapter.setNewData(null)
        adapter.notifyDataSetChanged()
        getData()
    }

    private fun initRecyclerView() {
        refreshLayout.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                onRefresh()
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(applicationContext)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position -> }
        //设置空布局
        val emptyView = View.inflate(applicationContext, R.layout.list_empty_layout, null)
        val emptyText = emptyView.findViewById<TextView>(R.id.text)
        emptyText.text = "暂无评价"
        // The empty view shows only while the adapter has no data, for example after onRefresh
        // clears it or when a request fails.
        adapter.emptyView = emptyView
        adapter.addFooterView(View.inflate(this, R.layout.empty_foot_layout, null))
    }

    private fun getData() {
        // A missing "id" extra is sent as 0.
        val disposable = ApiServiceClient.apiService.getOrderComment(intent.getIntExtra("type", 1), intent.getLongExtra("id", 0))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<BaseResultEntity<List<OrderCommentVo>>> { entity ->
                stopRefresh()
                // Only code 1000 fills the header and rows; any other code just stops the refresh,
                // so a refresh that fails this way leaves the list empty.
                when (entity.code) {
                    1000 -> {
                        val headImageUrl = intent.getStringExtra("headImage")
                        loadImage(headImageUrl, R.mipmap.icon_default_head, headImage)
                        name.text = intent.getStringExtra("name")
                        // The header rating comes from the intent's "star" extra, which defaults
                        // to 0, not from the response.
                        ratingBar.rating = intent.getIntExtra("star", 0)
                        adapter.setNewData(entity.data)
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    stopRefresh()
                    loge(t.localizedMessage)
                }
            })
        addDisposable(disposable)
    }

    /**
     * 关闭刷新
     */
    private fun stopRefresh() {
        // The synthetic view lookup is checked for null because this runs from the network
        // callback.
        if (refreshLayout != null) {
            refreshLayout.refreshComplete()
        }
        loading(this, false)
        // Reverses the load-more block set by onRefresh, on success and on error alike.
        adapter.setEnableLoadMore(true)
        adapter.loadMoreComplete()
    }

    inner class Adapter : BaseQuickAdapter<OrderCommentVo, BaseViewHolder>(R.layout.item_my_evaluation) {

        override fun convert(helper: BaseViewHolder, item: OrderCommentVo) {
            val headImage = item.headImage
            loadImage(headImage, helper.getView<ImageView>(R.id.headImage))
            helper.setText(R.id.name, item.name)
            helper.setText(R.id.content, item.content)
            helper.setText(R.id.time, getFormatDate(item.createTime))
            val star = helper.getView<SimpleRatingBar>(R.id.ratingBar)
            star.rating = item.star.toFloat()
            val label = item.label
            val labelLayout = helper.getView<TagFlowLayout>(R.id.flowLayout)
            // A null or blank label clears the tag views, so a recycled row does not keep the
            // previous item's tags.
            if (!label.isNullOrBlank()) {
                // A label such as "a,b" becomes the two tags "a" and "b"; the parts are not
                // trimmed, so "a, b" yields " b".
                val split = label.split(",")
                labelLayout.adapter = object : TagAdapter<String>(split) {
                    override fun getView(parent: FlowLayout, position: Int, name: String): View {
                        // attachToRoot is false because TagFlowLayout adds the returned view
                        // itself.
                        val view = layoutInflater.inflate(R.layout.complete_evaluation_text, labelLayout, false) as TextView
                        view.text = name
                        return view
                    }
                }
            } else {
                labelLayout.removeAllViews()
            }
        }
    }
}
