/*
 * Builds the screen where a user applies to have the lock on an order cut, combining a reason
 * list, lock photos and a free-text remark. The inner Adapter shows the reasons loaded by getData
 * and holds the chosen one in selectedStr, which item clicks update and submit reads. Photos come
 * from the Matisse picker and are appended to imageBox in onActivityResult. On submit, the photos
 * are uploaded first, and the returned image data is sent with the order request; on success a
 * refresh event is posted and the screen closes.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView

import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.filesToMultipartBodyParts
import com.valtabex.android.common.loading
import com.valtabex.android.common.toRequestBody
import com.valtabex.android.tutuyou.App
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.api.NameEntity
import com.valtabex.android.tutuyou.showHintDialog2
import com.valtabex.android.tutuyou.ui.web.WebActivity
import com.valtabex.tutuyou.core.dto.ScissorLockDto
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.PicassoEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_rent_lock_apply_cut.*

import me.zhouzhuo.zzimagebox.ZzImageBox

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class RentLockApplyCutActivity : BaseActionBarActivity() {

    /**
     * Lazily created single instance, shared by the RecyclerView setup, getData and submit, so all
     * three see the same selectedStr.
     */
    private val adapter by lazy { Adapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rent_lock_apply_cut)
        setActionBarTitle("申请剪锁")
        setConfirmButtonOnClickListener("开锁指导手册", {
            startActivity<WebActivity>(
                "url" to App.configVo?.lockManualUrl.toString(),
                "name" to "开锁指导手册"
            )
        })
        // The hint dialog is posted 800 ms after onCreate rather than shown at once.
        Handler().postDelayed({
            showHintDialog2(this@RentLockApplyCutActivity,"申请前请确保已尝试正确的开锁方式，如还有疑问，请查看开锁指导手册","查看开锁指导手册", {
                startActivity<WebActivity>(
                    "url" to App.configVo?.lockManualUrl.toString(),
                    "name" to "开锁指导手册"
                )
            })
        }, 800L)

        // The adapter is attached before getData starts, so the loaded list has somewhere to go
        // when it arrives.
        initRecyclerView()
        getData()

        imageBox.setOnImageClickListener(object : ZzImageBox.OnImageClickListener {
            override fun onDeleteClick(position: Int, url: String, realPath: String, realType: Int) {
                imageBox.removeImage(position)
            }

            override fun onAddClick() {
                // Storage and camera permissions are requested on every add tap; the picker only
                // opens when the request reports them as granted.
                addDisposable(mRxPermissions
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe { granted ->
                        if (granted) {
                            Matisse.from(this@RentLockApplyCutActivity)
                                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                                .maxSelectable(9)
                                .capture(true)
                                .captureStrategy(CaptureStrategy(true, "com.valtabex.android.tutuyou.fileprovider"))
                                .imageEngine(PicassoEngine())
                                .theme(R.style.Matisse_Dracula)
                                .forResult(Constant.IMAGE_REQUEST_CODE)
                        }
                    })
            }

            override fun onImageClick(position: Int, url: String, realPath: String, realType: Int, iv: ImageView) {

            }
        })

        submit.setOnClickListener { submit() }
    }

    private fun submit() {
        val data = ScissorLockDto()
        // Falls back to 0 when the launching intent carries no "id" extra.
        data.orderId = intent.getLongExtra("id", 0)
        // Is the first loaded reason unless the user tapped another one; stays empty if the reason
        // list never loaded or was empty.
        data.reason = adapter.selectedStr
        data.remark = content.text.toString()
        // Checked before any network call, so nothing is uploaded until at least one photo has
        // been added.
        if (imageBox.allImages.size < 1) {
            toast("请添加锁照片")
            return
        }
        loading(true)

        val apiService = ApiServiceClient.apiService
        // Two chained calls: the images are uploaded first, and only an upload code of 1000 leads
        // on to addCutLock with the returned image data stored in data.images.
        addDisposable(apiService.uploadOSSImages(1, imageBox.allImages.filesToMultipartBodyParts())
            .flatMap {
                if (it.code == 1000) {
                    data.images = it.data
                    apiService.addCutLock(data.toRequestBody())
                } else {
                    null
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    loading(false)
                    // it here is the addCutLock response; on any other code its message is shown
                    // and the screen stays open so the user can retry.
                    if (it.code == 1000) {
                        toast(it.message)
                        postEvent(EventMessage.EventState.LOCK_ORDER_REFRESH, "")
                        finish()
                    } else {
                        toast(it.message)
                    }
                },
                {
                    // Reached by a failure in either the upload or the order call; loading is
                    // cleared on this path too.
                    toast("操作失败")
                    loading(false)
                }))
    }

    private fun getData() {
        addDisposable(
            ApiServiceClient.apiService.getLockOrderCancelList().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    adapter.setNewData(it.data)
                    // Preselects the first reason, so submitting without tapping the list still
                    // sends a reason.
                    if (it.data != null && it.data.isNotEmpty()) {
                        adapter.selectedStr = it.data[0].name
                    }
                }, {
                    toast("操作失败")
                }))
    }

    private fun initRecyclerView() {
        // The list does no vertical scrolling of its own.
        recyclerView.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recyclerView.adapter = adapter
        adapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { _, _, position ->
                val entity = adapter.data[position] as NameEntity
                adapter.selectedStr = entity.name
                // Calls a full refresh so that both the previously selected row and the new one
                // redraw their icons.
                adapter.notifyDataSetChanged()
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returns early when the picker sends back no data, and also below for any result other
        // than OK.
        data ?: return
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        if (requestCode == Constant.IMAGE_REQUEST_CODE) {
            val mSelected = Matisse.obtainPathResult(data)
            mSelected.forEach {
                // Each path's tag and type come from the current image count, which rises with
                // each image added. For example, with two images already present, the next one
                // gets "tag2" and 2.
                imageBox.addImageWithRealPathAndType(it, "tag" + imageBox.count, imageBox.count)
            }
        }
    }

    inner class Adapter : BaseQuickAdapter<NameEntity, BaseViewHolder>(R.layout.item_cancel_reason) {
        override fun convert(helper: BaseViewHolder, item: NameEntity) {
            helper.setText(R.id.text, item.name)
            val icon = helper.getView<ImageView>(R.id.icon)
            // Selection is matched by name, so rows with equal names all show as selected.
            icon.setBackgroundResource(if (selectedStr == item.name) R.mipmap.icon_selected_b else R.mipmap.icon_unselect)
            // Hides the divider on the last row only.
            helper.getView<View>(R.id.line).visibility =
                if (data.size - 1 == helper.adapterPosition) View.GONE else View.VISIBLE
        }

        /**
         * The name of the chosen reason, read by convert for the icons and by submit for the
         * request.
         */
        var selectedStr = ""
    }
}
