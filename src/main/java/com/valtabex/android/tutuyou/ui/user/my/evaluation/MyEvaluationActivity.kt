/*
 * Shows a list of evaluations under a header with a head image, a name, a star rating and two
 * counts. The intent extra "type" picks the title, and the extra "id" chooses which record getData
 * asks getUserComment for. The response fills both the header and the list adapter. Pulling to
 * refresh clears the list and fetches again. stopRefresh runs on both success and error, so the
 * refresh spinner and the loading state always end.
 */
package com.valtabex.android.tutuyou.ui.user.my.evaluation

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valtabex.android.common.base.BaseActivity
import com.valtabex.android.common.getFormatDate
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
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_my_evaluation.*
import kotlinx.android.synthetic.main.list_empty_layout.view.*

class MyEvaluationActivity :BaseActivity(){

    // The adapter is created lazily, on first use in initRecyclerView, and then reused by every
    // later refresh.
    private val adapter by lazy {
        Adapter()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_evaluation)

        back_layout.setOnClickListener {
            onBackPressed()
        }
        // Only the values 0, 1 and 2 set a title. A missing extra defaults to 0, and any other
        // value leaves the title from the layout unchanged.
        var intExtra = intent.getIntExtra("type",0)
        when(intExtra){
            0->{
                action_bar_title.text = "用户评价"
            }
            1->{
                action_bar_title.text = "司机评价"
            }
            2->{
                action_bar_title.text = "门店评价"
            }
        }
        // The list is set up before the data is requested, so the adapter is already attached when
        // the response arrives.
        initRecyclerView()
        getData()
    }


    private fun onRefresh() {
        // Load-more is turned off while the list is cleared. stopRefresh turns it back on once the
        // request ends.
        adapter.setEnableLoadMore(false)
        adapter.setNewData(null)
        adapter.notifyDataSetChanged()
        getData()
    }

    private fun initRecyclerView(){
        refreshLayout.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                onRefresh()
            }
        })

        recyclerView.layoutManager = LinearLayoutManager(applicationContext)
        recyclerView.adapter = adapter

        adapter.onItemClickListener = MyEvaluationItemClickListener

        // The empty view is inflated with no parent. The adapter attaches it and shows it while
        // the list has no items.
        val emptyView = View.inflate(applicationContext,R.layout.list_empty_layout,null)

        emptyView.text.text = "暂无评价"
        adapter.emptyView = emptyView
        adapter.addFooterView(View.inflate(this,R.layout.empty_foot_layout,null))
    }
    private fun getData() {
        // An id of 0, or a missing extra, is sent as null. The request runs on the io scheduler
        // and its result is delivered on the main thread.
        addDisposable(ApiServiceClient.apiService.getUserComment(if(intent.getLongExtra("id",0)==0L) null else intent.getLongExtra("id",0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    stopRefresh()
                    // Only code 1000 fills the screen. Any other code just ends the refresh, so
                    // after a pull-to-refresh the list stays empty.
                    if(it.code == 1000){
                        val headImage = it.data.headImage
                        val headImageIV = findViewById<CircleImageView>(R.id.headImage)
                        loadImage(headImage, headImageIV)
                        name.text = it.data.name
                        // A null star value is shown as zero stars.
                        ratingBar.setRating(it.data.star?:0)
                        orderNumber.text = it.data.orderNumber.toInt().toString()
                        finishNumber.text = it.data.finishNumber.toInt().toString()
                        adapter.setNewData(it.data.commentVos)
                    }
                },{
                    stopRefresh()
                    loge(it.localizedMessage)
                }))
    }
    private fun stopRefresh() {
        // The synthetic view lookup is checked for null before the refresh is completed.
        if (refreshLayout != null) {
            refreshLayout.refreshComplete()
        }
        loading(this@MyEvaluationActivity, false)
        adapter.setEnableLoadMore(true)
        adapter.loadMoreComplete()
    }
    // Binds each OrderCommentVo to one row, showing its avatar, text, date, rating and label tags.
    inner class Adapter:BaseQuickAdapter<OrderCommentVo, BaseViewHolder>(R.layout.item_my_evaluation
    ){
        override fun convert(helper: BaseViewHolder, item: OrderCommentVo) {
            val headImageIV = helper.getView<ImageView>(R.id.headImage)
            val headImage = item.headImage
            loadImage(headImage, headImageIV)
            helper.setText(R.id.name,item.name)
            helper.setText(R.id.content,item.content)
            helper.setText(R.id.time, getFormatDate(item.createTime))
            val ratingBar = helper.getView<SimpleRatingBar>(R.id.ratingBar)
            ratingBar.setRating(item.star.toFloat())
            var flowLayout = helper.getView<TagFlowLayout>(R.id.flowLayout)

            // The label is a comma-separated string, so "a,b" becomes two tags. When the label is
            // null or blank, the old tags are removed, so a recycled row does not keep the
            // previous item's tags.
            if (!item.label.isNullOrBlank()) {
                val datas = item.label.split(",")
                flowLayout.adapter = (object : TagAdapter<String>(datas){
                    override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                        // The tag is inflated against flowLayout but not attached, because
                        // TagFlowLayout adds the returned view itself.
                        var mTvTag=layoutInflater.inflate(R.layout.complete_evaluation_text,flowLayout,false) as TextView
                        mTvTag.text = t
                        return mTvTag
                    }

                })


            } else {
                flowLayout.removeAllViews()
            }
        }
    }
}
