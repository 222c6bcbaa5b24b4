/*
 * Lets the user file a complaint about an order whose id comes from the launching intent's "id"
 * extra. On creation it loads that order's weight options into a non-scrolling list and preselects
 * the first one. Images are added through a permission-gated picker, and the results come back
 * through onActivityResult into the image box. Submitting needs at least one image: the images are
 * uploaded first, and only after that reply is the complaint sent with the returned image data.
 * Each subscription is registered with addDisposable.
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView

import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.callPhone
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.filesToMultipartBodyParts
import com.valtabex.android.common.loading
import com.valtabex.android.common.toRequestBody
import com.valtabex.android.tutuyou.App
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.api.WeightEntity
import com.valtabex.tutuyou.core.dto.OrderAppealDto
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.PicassoEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_complaint.*

import me.zhouzhuo.zzimagebox.ZzImageBox

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class ComplaintActivity : BaseActionBarActivity() {

    /**
     * Created on first access; it holds both the list rows and the current selection that
     * complaint reads.
     */
    private val adapter by lazy { Adapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complaint)
        setActionBarTitle("投诉")

        // Opens the record screen with type 2 and the same order id, which is 0 when the extra is
        // absent.
        setConfirmButtonOnClickListener("投诉记录") {
            startActivity<ComplaintRecordActivity>(
                "type" to 2,
                "id" to intent.getLongExtra("id", 0)
            )
        }

        initRecyclerView()
        getData()

        imageBox.setOnImageClickListener(object : ZzImageBox.OnImageClickListener{
            override fun onAddClick() {
                // All three permissions are requested together, and the picker opens only when the
                // emitted result is true; otherwise nothing happens.
                val disposable = mRxPermissions.request(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                    .subscribe({
                        if (it) {
                            // maxSelectable caps one pick at nine, but onActivityResult appends
                            // paths, so repeated picks add to images already in the box.
                            Matisse.from(this@ComplaintActivity)
                                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                                .maxSelectable(9)
                                .capture(true)
                                .captureStrategy(CaptureStrategy(true, "com.valtabex.android.tutuyou.fileprovider"))
                                .imageEngine(PicassoEngine())
                                .theme(R.style.Matisse_Dracula)
                                .forResult(Constant.IMAGE_REQUEST_CODE)
                        }
                    })
                addDisposable(disposable)
            }

            override fun onDeleteClick(position: Int, url: String, realPath: String, realType: Int) {
                imageBox.removeImage(position)
            }

            override fun onImageClick(position: Int, url: String, realPath: String, realType: Int, iv: ImageView) {
            }

        })

        contactCustomerService.setOnClickListener {
            // Dials only when both the app config and its phone number are non-null.
            App.configVo?.phone?.let { applicationContext.callPhone(it) }
        }

        submit.setOnClickListener {
            complaint()
        }
    }

    private fun complaint() {
        // The request is filled before the image check, so with no image the method just shows a
        // toast and returns without any network call.
        val request = OrderAppealDto()
        request.id = intent.getLongExtra("id", 0)
        request.type = 1
        // This is null when the weight list came back empty or has not loaded yet.
        request.missingWeightId = adapter.selectedWeight?.id
        request.content = content.text.toString()
        if (imageBox.allImages.size < 1) {
            toast("请添加凭证")
            return
        }
        loading(this, true)
        val apiService = ApiServiceClient.apiService
        // The upload and the complaint run as one chain on the io scheduler; the complaint call is
        // made only when the upload reply has code 1000.
        val disposable = apiService.uploadOSSImages(
            1, imageBox.allImages.filesToMultipartBodyParts()
        ).flatMap {
            if (it.code == 1000) {
                request.images = it.data
                apiService.complaint(request.toRequestBody())
            }
            else {
                null
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            loading(this, false)
            if (it.code == 1000) {
                // Code 1000 alone is not acceptance. Status 1 posts a refresh event and closes the
                // screen, and any other status shows the fixed message instead.
                if (it.data.status == 1) {
                    toast(it.message)
                    postEvent(EventMessage.EventState.USER_ORDER_REFRESH, "")
                    finish()
                }
                else {
                    toast("已超过当天可投诉次数")
                }
            }
            else {
                toast(it.message)
            }
        }, {
            // Errors from either step end up here, and this path also clears the loading
            // indicator.
            toast("操作失败")
            loading(this, false)
        })
        addDisposable(disposable)
    }

    private fun getData() {
        val disposable = ApiServiceClient.apiService.getWeightList(intent.getLongExtra("id", 0L))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                adapter.setNewData(it.data)
                // With null or empty data the selection is left unchanged, which is null on the
                // first load.
                if (it.data?.isNotEmpty() == true) {
                    adapter.selectedWeight = it.data[0]
                }
            }, {
                loge(it.localizedMessage)
            })
        addDisposable(disposable)
    }

    private fun initRecyclerView() {
        // Vertical scrolling is turned off for this list.
        recyclerView.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recyclerView.adapter = adapter
        // Tapping a row makes it the selection and then redraws every row, so only that row shows
        // the selected icon.
        adapter.setOnItemClickListener { _, _, index ->
            adapter.selectedWeight = adapter.data[index]
            adapter.notifyDataSetChanged()
        }
        adapter.addFooterView(View.inflate(this, R.layout.empty_foot_layout, null))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        if (resultCode == Activity.RESULT_OK && requestCode == Constant.IMAGE_REQUEST_CODE) {
            val paths = Matisse.obtainPathResult(data)
            for (path in paths) {
                // Each path is tagged and typed by the count before it is added. For example, with
                // two images already present the next gets "tag2" and type 2, and the one after
                // gets "tag3" and type 3.
                imageBox.addImageWithRealPathAndType(path, "tag" + imageBox.count, imageBox.count)
            }
        }
    }

    inner class Adapter : BaseQuickAdapter<WeightEntity, BaseViewHolder>(R.layout.item_cancel_reason) {

        var selectedWeight: WeightEntity? = null

        override fun convert(helper: BaseViewHolder, item: WeightEntity) {
            // A price above zero shows the refund amount next to the weight; zero or less shows
            // the no-refund label.
            if (item.price > 0) {
                helper.setText(R.id.text, "${item.weight} (退还￥${item.price})")
            }
            else {
                helper.setText(R.id.text, "${item.weight} (不退还)")
            }

            helper.getView<ImageView>(R.id.icon).setBackgroundResource(
                if (selectedWeight != null && selectedWeight!!.id == item.id) {
                    R.mipmap.icon_selected_b
                }
                else {
                    R.mipmap.icon_unselect
                }
            )
            // The divider is hidden only on the last data row; with three items, position 2 hides
            // it. The footer is not part of data, so it is not counted.
            helper.getView<View>(R.id.line).visibility = if (data.size - 1 == helper.adapterPosition) View.GONE else View.VISIBLE
        }
    }

}
