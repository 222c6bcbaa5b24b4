/*
 * Shows a list of order appeal or complaint records fetched from the API. onCreate reads the
 * "type" extra, which picks the action bar title, builds the list and then requests the data.
 * getData sends that same type and the "id" extra to getComplaintList, then hands the result to
 * the adapter on the main thread. The inner Adapter binds each OrderAppealVo to a row: its status,
 * text, date, images and a result card whose visibility depends on the status.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import android.os.Bundle
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.getFormatDate
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.loading
import com.valtabex.android.common.widget.GlideImageEngine
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.tutuyou.core.enums.OrderAppealStatus
import com.valtabex.tutuyou.core.vo.OrderAppealVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.maning.imagebrowserlibrary.MNImageBrowser

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.zhouzhuo.zzimagebox.ZzImageBox

class DriverComplaintRecordActivity : BaseActionBarActivity() {

    /**
     * Created on first access in initRecyclerView; getData later fills this same instance.
     */
    private val adapter :Adapter by lazy {
        Adapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driver_complaint_record)
        // If the extra is missing, the type defaults to 1. A value other than 1 or 2 leaves the
        // action bar title unchanged.
        val type = intent.getIntExtra("type",1)
        when(type){
            1 ->{
                setActionBarTitle("申诉记录")
            }
            2 ->{
                setActionBarTitle("投诉记录")
            }
        }
        initRecyclerView()
        getData()
    }

    private fun initRecyclerView(){
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Inflated with a null parent, so this footer stays below the last record however many
        // rows load.
        adapter.addFooterView(View.inflate(this, R.layout.empty_foot_layout,null))
    }

    /**
     * The loading indicator is shown here, and both the success and error callbacks hide it. An
     * error shows nothing else and leaves the list empty. A missing "id" extra is sent as 0.
     */
    private fun getData() {
        loading(this, true)
        val disposable = ApiServiceClient.apiService
            .getComplaintList(
                intent.getIntExtra("type",1), intent.getLongExtra("id",0)
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loading(this, false)
                adapter.run {
                    // Replaces any earlier rows with the response list.
                    setNewData(it.data)
                }
            }, {
                loading(this, false)
            })
        addDisposable(disposable)
    }

    inner class Adapter : BaseQuickAdapter<OrderAppealVo, BaseViewHolder>(R.layout.item_driver_complaint_record) {
        override fun convert(helper: BaseViewHolder, item: OrderAppealVo) {
            helper.setText(R.id.status,item.status.getName())
            helper.setText(R.id.title,item.weight)
            helper.setText(R.id.content,item.content)
            // The row position picks the suffix: row 0 gets "第一次" and row 1 gets "第二次". Any later
            // row gets an empty string, so its text is the date followed by a trailing space.
            val text = getFormatDate(item.createTime)+ " " + when(helper.adapterPosition){
                0 -> "第一次"
                1 -> "第二次"
                else -> ""
            }
            helper.setText(R.id.time,text)

            //加载图片
            val imgList = item.images.split(",").filter { it.isNotEmpty() }
            val imageBox = helper.getView<ZzImageBox>(R.id.photo)
            // Rows are recycled, so the images from the previously bound item must be cleared
            // before this item's images are added.
            imageBox.removeAllImages()
            imageBox.setOnlineImageLoader { iv, url -> loadImage(url, iv) }
            // The click position indexes this list, which holds the same URLs in the same order as
            // the image box.
            var mnImagesList = ArrayList<String>()
            mnImagesList.addAll(imgList)
            imageBox.setOnImageClickListener(object : ZzImageBox.OnImageClickListener {
                override fun onAddClick() {

                }

                override fun onImageClick(
                    position: Int,
                    url: String?,
                    realPath: String?,
                    realType: Int,
                    iv: ImageView
                ) {
                    MNImageBrowser.with(this@DriverComplaintRecordActivity)
                        .setCurrentPosition(position).setImageEngine(GlideImageEngine()).setImageList(mnImagesList).setFullScreenMode(true).show(iv)
                }

                override fun onDeleteClick(
                    position: Int,
                    url: String,
                    realPath: String,
                    realType: Int
                ) {

                }
            })
            for (img in imgList){
                imageBox.addImageOnline(img)
            }

            helper.setText(R.id.result_str,item.status.getName())
            // The reply time text is set only when a reply time exists.
            if(item.replyTime!=null){
                helper.setText(R.id.result_time,getFormatDate(item.replyTime))
            }
            var resultLayout = helper.getView<CardView>(R.id.result_layout)
            // The result card is visible for TONGGUO and JUJUE and hidden for SHENQINGZHONG and
            // QUXIAO.
            when (item.status) {
                OrderAppealStatus.SHENQINGZHONG -> {
                    resultLayout.visibility = View.GONE
                }
                OrderAppealStatus.TONGGUO -> {
                    resultLayout.visibility = View.VISIBLE
                }
                OrderAppealStatus.JUJUE -> {
                    resultLayout.visibility = View.VISIBLE
                }
                OrderAppealStatus.QUXIAO -> {
                    resultLayout.visibility = View.GONE
                }
            }
        }
    }
}
