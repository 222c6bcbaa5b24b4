/*
 * Lets a salesman appeal the order whose id comes from the intent extra "id". The screen loads
 * that order's cancel items into a list where taps toggle a selection, and collects proof images
 * in imageBox through the Matisse picker once permissions are granted. After the user confirms a
 * dialog, submit uploads the images and, if the upload returns code 1000, sends a LockCancelDto
 * with the selected ids and the upload result. On success it posts a refresh event and closes.
 * Every subscription is passed to addDisposable.
 */
package com.valtabex.android.tutuyou.ui.salesman.rentlock

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.filesToMultipartBodyParts
import com.valtabex.android.common.loading
import com.valtabex.android.common.toRequestBody
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.showSimpleDialog
import com.valtabex.tutuyou.core.dto.LockCancelDto
import com.valtabex.tutuyou.core.vo.LockCancelVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.PicassoEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_salesman_appeal.*
import me.zhouzhuo.zzimagebox.ZzImageBox
import org.jetbrains.anko.toast
import java.util.ArrayList

/*****
 *申诉页面
 */
class SalesmanAppealActivity : BaseActionBarActivity() {
    /**
     * The adapter also owns lockCancelVoList, the selection that the click listener, convert and
     * submit all share.
     */
    private val adapter by lazy { Adapter() }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_salesman_appeal)
        setActionBarTitle("提起申诉")
        initRecyclerView()
        getData()
        imageBox.setOnImageClickListener(object : ZzImageBox.OnImageClickListener {
            override fun onDeleteClick(position: Int, url: String, realPath: String, realType: Int) {
                imageBox.removeImage(position)
            }

            override fun onAddClick() {
                // The picker opens only when the request emits true, which happens only if all
                // three permissions are granted.
                var disposable = mRxPermissions.request(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                    .subscribe {
                        if (it) {

                            //选择要上传的图片
                            Matisse.from(this@SalesmanAppealActivity)
                                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                                .maxSelectable(9)
                                .capture(true)
                                .captureStrategy(CaptureStrategy(true, "com.valtabex.android.tutuyou.fileprovider"))
                                .imageEngine(PicassoEngine())
                                .theme(R.style.Matisse_Dracula)
                                .forResult(Constant.IMAGE_REQUEST_CODE)
                        }
                    }
                addDisposable(disposable)
            }

            override fun onImageClick(position: Int, url: String, realPath: String, realType: Int, iv: ImageView) {
            }
        })
        submit.setOnClickListener {
            // submit runs only after the user confirms the dialog.
            showSimpleDialog(this, "请确保填写的内容真实有效") {
                submit()
            }
        }
    }

    fun submit() {
        var dto = LockCancelDto()
        // Selected ids are joined in tap order with a trailing comma, so selecting items 3 then 7
        // gives "3,7,".
        val string = StringBuilder()
        adapter.lockCancelVoList.forEach {
            string.append(it.id.toString()).append(",")
        }
        dto.ids = string.toString()
        // If the "id" extra is missing, the order id falls back to 0.
        dto.orderId = intent.getLongExtra("id",0)
        // This check runs before loading starts, so no request is sent unless at least one image
        // is present.
        if (imageBox.allImages.size<1){
            toast("请添加凭证")
            return
        }
        loading(this, true)
        val apiService = ApiServiceClient.apiService
        var disposable = apiService.uploadOSSImages(1, imageBox.getAllImages().filesToMultipartBodyParts())
            .flatMap {
                if (it.code == 1000) {
                    dto.images = it.data
                    return@flatMap apiService.submitAppeal(dto.toRequestBody())
                }
                null
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loading(this, false)
                if (it.code == 1000) {
                    toast(it.message)
                    // Screens that listen for SALESMAN_LOCK_ORDER_REFRESH reload their orders.
                    postEvent(EventMessage.EventState.SALESMAN_LOCK_ORDER_REFRESH,"")
                    finish()
                } else {
                    toast(it.message)
                }

            }, {
                // Any stream error shows a generic failure message and hides the loading
                // indicator.
                toast("操作失败")
                loading(this, false)
            })
        addDisposable(disposable)
    }

    /**
     * Loads the appealable items for the order. Errors are ignored, so on failure the list stays
     * empty.
     */
    private fun getData() {
        var disposable = ApiServiceClient.apiService.getSalesmanAppealList(intent.getLongExtra("id", 0)).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                adapter.setNewData(it.data)
            }, {

            })
        addDisposable(disposable)
    }

    private fun initRecyclerView() {
        // Vertical scrolling is turned off, so the list does not scroll on its own.
        recyclerView.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically() = false
        }
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            if (this.adapter.lockCancelVoList.contains(this.adapter.data.get(position))) {
                this.adapter.lockCancelVoList.remove(this.adapter.data.get(position))
            } else {
                this.adapter.lockCancelVoList.add(this.adapter.data.get(position))
            }
            // Rebinding every row lets convert redraw each row's selected icon.
            this.adapter.notifyDataSetChanged()
        }
    }

    /**
     * Binds each cancel item as its name and deducted price, with a selected or unselected icon
     * taken from lockCancelVoList.
     */
    inner class Adapter : BaseQuickAdapter<LockCancelVo, BaseViewHolder>(R.layout.item_cancel_reason) {
        var lockCancelVoList: MutableList<LockCancelVo> = ArrayList<LockCancelVo>()
        override fun convert(helper: BaseViewHolder, item: LockCancelVo) {
            helper.setText(R.id.text, "${item.name}(扣￥${item.price})")
            val icon = helper.getView<ImageView>(R.id.icon)
            icon.setBackgroundResource(if (lockCancelVoList.contains(item)) R.mipmap.icon_selected_b else R.mipmap.icon_unselect)
            // The divider is hidden on the last row only. With 3 items, position 2 hides it.
            helper.getView<View>(R.id.line).visibility = if (data.size - 1 == helper.adapterPosition) View.GONE else View.VISIBLE
        }

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //处理选择图片请求
        if (data != null && resultCode == Activity.RESULT_OK
            && requestCode == Constant.IMAGE_REQUEST_CODE) {
            val p = Matisse.obtainPathResult(data)
            p.forEach {
                // The tag and type come from the current count, so a box that already holds 2
                // images adds the next path as "tag2" with type 2.
                imageBox.addImageWithRealPathAndType(it, "tag${imageBox.count}", imageBox.count)
            }
        }
    }
}
