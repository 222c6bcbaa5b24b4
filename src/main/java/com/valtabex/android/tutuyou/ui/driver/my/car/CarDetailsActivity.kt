/*
 * Loads one car's details, using the "id" intent extra (0 when absent), and fills the screen from
 * the response. It shows a loading indicator while the request runs and hides it on both success
 * and error. Views are filled only when the response code is 1000. The order panel appears only
 * for status 3, and the owner comments go into a RecyclerView through the inner Adapter. Each
 * comment row shows an image, a name, text, a formatted time and a star rating, plus tags split
 * from a comma-separated label string.
 */
package com.valtabex.android.tutuyou.ui.driver.my.car

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.getFormatDate
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.loading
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
import kotlinx.android.synthetic.main.activity_car_details.*

/**
 * 车辆详情
 */
class CarDetailsActivity : BaseActionBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_car_details)
        setActionBarTitle("车辆详情")
        // The request starts after setContentView because its callback writes straight into this
        // layout's views.
        getCarDetails()
    }

    private fun getCarDetails() {
        // Both the success and the error consumer below switch the indicator off again.
        loading(this, true)
        // The call runs on the io scheduler, and its result is observed on the main thread so that
        // the views can be updated.
        addDisposable(
            ApiServiceClient.apiService.getCarDetails(intent.getLongExtra("id", 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    loading(this, false)
                    // For any code other than 1000, nothing is filled in and the layout keeps its
                    // defaults.
                    if (it.code == 1000) {
                        // Only status 3 shows the order panel with the in-transit label; null or
                        // any other status hides it.
                        if (it.data.status != null && it.data.status == 3) {
                            orderInfo.visibility = View.VISIBLE
                            status_text.text = "运输中"
                            date.text = it.data.time
                            startName.text = it.data.loadDetailAddress
                            startAddress.text = it.data.loadAddress
                            endName.text = it.data.unloadDetailAddress
                            endAddress.text = it.data.unloadAddress
                            // The price is prefixed with the yen sign, so a price of 350 shows as
                            // ￥350.
                            price.text = "￥${it.data.price}"
                            mediumType.text = it.data.mediumType
                            weight.text = "${it.data.weight}吨"
                            // Only isLock equal to 1 shows the locked text; 0 or any other value
                            // shows unlocked.
                            lock.text = if (it.data.isLock == 1) "有锁" else "无锁"
                            driverDeposit.text = "司机￥${it.data.driverDeposit}"
                        } else
                            orderInfo.visibility = View.GONE
                        loadImage(it.data.headImage, headImage)
                        carNumber.text = it.data.carNumber
                        // For example, totalReceipt 12 and breakContract 1 give 接单12次 违约1次.
                        monthReceipt.text =
                            "接单${it.data.totalReceipt}次 违约${it.data.breakContract}次"
                        monthReceipt_.text = "${it.data.orderNumber}次"
                        monthRate.text = it.data.monthRate
                        totalRate.text = it.data.totalRate
                        totalReceipt.text = it.data.totalReceipt
                        totalFinish.text = it.data.totalFinish
                        // The header count is taken from the size of the same list that feeds the
                        // adapter below.
                        commentVos.text = "货主评价(共${it.data.commentVos.size}条)"

                        // A fresh layout manager and adapter are set on every successful response.
                        recyclerView.layoutManager = LinearLayoutManager(this)
                        val adapter = Adapter(it.data.commentVos)
                        recyclerView. adapter = adapter
                        // The adapter shows this view in place of rows when commentVos is empty.
                        val emptyView = View.inflate(applicationContext, R.layout.list_empty_layout, null)
                        emptyView.findViewById<TextView>(R.id.text).text = "暂无评论"
                        adapter.setEmptyView(emptyView)
                    }
                }, Consumer { loading(this, false) })
        )
    }

    // The adapter binds each OrderCommentVo to an item_my_evaluation row, and it is inner so that
    // it can reach layoutInflater and loadImage.
    inner class Adapter(list: List<OrderCommentVo>) :
        BaseQuickAdapter<OrderCommentVo, BaseViewHolder>(R.layout.item_my_evaluation, list) {
        override fun convert(helper: BaseViewHolder, item: OrderCommentVo) {
            loadImage(item.headImage, helper.getView(R.id.headImage) as ImageView)
            helper.setText(R.id.name, item.name)
            helper.setText(R.id.content, item.content)
            helper.setText(R.id.time, getFormatDate(item.createTime))
            val ratingBar = helper.getView(R.id.ratingBar) as SimpleRatingBar
            // The integer star value becomes the rating bar's Float rating, so 4 shows four stars.
            ratingBar.rating = item.star.toFloat()
            val flowLayout = helper.getView(R.id.flowLayout) as TagFlowLayout
            if (!item.label.isNullOrBlank()){
                // The split does not trim, so "a,b" gives the tags a and b, while "a, b" gives a
                // second tag with a leading space.
                var list=item.label.split(",")
                flowLayout.adapter = object : TagAdapter<String>(list) {
                    override fun getView(parent: FlowLayout, position: Int, name: String): View {
                        // The tag is inflated with flowLayout as its parent for layout params but
                        // is not attached, because the TagFlowLayout adds the returned view
                        // itself.
                        val textView = layoutInflater.inflate(
                            R.layout.complete_evaluation_text,
                            flowLayout, false
                        ) as TextView
                        textView.text = name
                        return textView
                    }
                }
            } else {
                // Rows are recycled, so an item without labels clears the tag views that may
                // remain from an item bound earlier.
                flowLayout.removeAllViews()
            }
        }
    }
}
