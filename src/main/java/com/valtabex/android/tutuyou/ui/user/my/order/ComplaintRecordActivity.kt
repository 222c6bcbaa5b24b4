/*
 * Shows the appeal or complaint records of one order in a list, picked by the "type" and "id"
 * intent extras. onCreate sets the title from type, attaches the lazily built adapter and a footer
 * to the RecyclerView, then getData fetches the records off the main thread and gives them to the
 * adapter on it. Each row shows status, weight, content and a dated ordinal, plus an image strip
 * whose pictures open full screen. The type extra is read again for each row to choose the reason
 * label and whether the supplement section shows.
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView

import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.getFormatDate
import com.valtabex.android.common.loading
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.widget.GlideImageEngine
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.tutuyou.core.vo.OrderAppealVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.maning.imagebrowserlibrary.MNImageBrowser

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_complaint_record.*

import me.zhouzhuo.zzimagebox.ZzImageBox

class ComplaintRecordActivity: BaseActionBarActivity() {
    private val adapter by lazy {
        Adapter()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complaint_record)
        // A missing extra defaults to 1; a type other than 1 or 2 leaves the title unset.
        val type = intent.getIntExtra("type", 1)
        when (type) {
            1 -> setActionBarTitle("申诉记录")
            2 -> setActionBarTitle("投诉记录")
        }
        initRecyclerView()
        getData()
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // The footer is added once here, so it stays below the rows after each setNewData replaces
        // them.
        adapter.addFooterView(View.inflate(this, R.layout.empty_foot_layout, null))
    }
    private fun getData(){
        loading(this,true)
        // id defaults to 0L when the extra is absent; type uses the same default of 1 as onCreate,
        // so the title and the query agree.
        val disposable = ApiServiceClient.apiService.getComplaintList(
            type = intent.getIntExtra("type", 1),
            id = intent.getLongExtra("id", 0L)
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Loading is switched off in both the success and error branches, so the indicator
                // does not stay up after a failed request.
                loading(this,false)
                adapter.setNewData(it.data)
            },{
                // On error the list keeps whatever data it already had and nothing else is shown.
                loading(this,false)
            })
        addDisposable(disposable)
    }
    inner class Adapter : BaseQuickAdapter<OrderAppealVo, BaseViewHolder>(R.layout.item_complaint_record) {
        override fun convert(helper: BaseViewHolder, item: OrderAppealVo) {
            helper.setText(R.id.status,item.status.name)
            helper.setText(R.id.num,item.weight)
            helper.setText(R.id.content,item.content)
            val format = getFormatDate(item.createTime)
            // The ordinal comes from the row position: row 0 gets the first label, row 1 the
            // second, and rows from 2 on get an empty suffix, leaving the date followed by a
            // space.
            val index = when(helper.adapterPosition){
                1->"第二次"
                0->"第一次"
                else->""
            }
            helper.setText(R.id.time,"$format $index")

            val images = item.images
            // Empty entries, such as the one an empty images string splits into, are dropped.
            val split = images.split(",").filter { it.isNotEmpty() }
            val zzImageBox = helper.getView(R.id.zzImageBox) as ZzImageBox
            zzImageBox.setOnlineImageLoader{ imageView, url ->
                loadImage(url, imageView)
            }
            // This copy of the URLs is captured by this binding's click listener and passed to the
            // full-screen browser.
            val list = arrayListOf<String>()
            split.forEach {
                list.add(it)
            }
            zzImageBox.setOnImageClickListener(object :ZzImageBox.OnImageClickListener{
                override fun onImageClick(
                    position: Int,
                    url: String?,
                    realPath: String?,
                    realType: Int,
                    iv: ImageView
                ) {
                    // The browser starts at the tapped image's index in list; tapping the third
                    // picture, for example, opens at index 2.
                    MNImageBrowser.with(this@ComplaintRecordActivity)
                        .setCurrentPosition(position)//数据中的第几个开始展示
                        .setImageEngine(GlideImageEngine())//设置图片加载引擎
                        .setImageList(list)//数据源
                        .setFullScreenMode(true)//全屏模式
                        .show(iv)//启动
                }

                override fun onAddClick() {
                }

                override fun onDeleteClick(position: Int, url: String, realPath: String, realType: Int) {

                }
            })

            // Rows are recycled, so the previous item's images are cleared first; without this,
            // pictures from earlier items would pile up in the strip.
            zzImageBox.removeAllImages()
            split.forEach {
                zzImageBox.addImageOnline(it)
            }
            // Only type 1 shows the supplement section; any other type, including 2, hides it and
            // uses the complaint label.
            if(intent.getIntExtra("type", 1)==1){
                helper.getView<ConstraintLayout>(R.id.supplementLayout).visibility = View.VISIBLE
                helper.setText(R.id.reason,"申诉原因")
            }else{
                helper.getView<ConstraintLayout>(R.id.supplementLayout).visibility = View.GONE
                helper.setText(R.id.reason,"投诉原因")
            }

        }

    }
}
