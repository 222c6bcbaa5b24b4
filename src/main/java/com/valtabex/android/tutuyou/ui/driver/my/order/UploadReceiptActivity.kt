/*
 * Collects photos and a remark for an order and submits them as a receipt. Tapping the add tile
 * asks for storage and camera permissions, then opens the Matisse picker, and the chosen paths
 * come back through onActivityResult into imageBox. Submit first checks that at least one image
 * was added. It then uploads the images, and only after that upload succeeds does it send the
 * receipt with the returned image data. On success it posts a refresh event and closes the screen.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.filesToMultipartBodyParts
import com.valtabex.android.common.loading
import com.valtabex.android.common.toRequestBody
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.tutuyou.core.dto.ReceiptDto
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.PicassoEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_upload_receipt.*
import me.zhouzhuo.zzimagebox.ZzImageBox
import org.jetbrains.anko.toast

class UploadReceiptActivity : BaseActionBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload_receipt)
        setActionBarTitle("上传回执单")
        imageBox.setOnImageClickListener(object : ZzImageBox.OnImageClickListener {
            override fun onAddClick() {
                // The permission request is registered with addDisposable, so it is disposed along
                // with the screen's other subscriptions. The picker opens only when every
                // requested permission is granted, and a denial does nothing.
                addDisposable(
                    mRxPermissions.request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE

                    ).subscribe { granted ->
                        if (granted) {
                            // Each pick allows up to three JPEG, PNG or GIF images, plus a camera
                            // option whose photos are stored through the app's file provider. The
                            // result returns in onActivityResult under
                            // Constant.IMAGE_REQUEST_CODE.
                            Matisse.from(this@UploadReceiptActivity)
                                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                                .maxSelectable(3)
                                .capture(true)
                                .captureStrategy(
                                    CaptureStrategy(true, "com.valtabex.android.tutuyou.fileprovider")
                                )
                                .imageEngine(PicassoEngine())
                                .theme(R.style.Matisse_Dracula)
                                .forResult(Constant.IMAGE_REQUEST_CODE)
                        }
                    }
                )
            }

            override fun onDeleteClick(
                position: Int,
                url: String,
                realPath: String,
                realType: Int
            ) {
                // Only the tile is removed, because nothing is uploaded until submit.
                imageBox.removeImage(position)
            }

            override fun onImageClick(
                position: Int,
                url: String,
                realPath: String,
                realType: Int,
                iv: ImageView
            ) {

            }
        })

        submit.setOnClickListener {
            // Submission stops with a toast when the box is empty, so the upload is never sent an
            // empty list of parts.
            if (imageBox.getAllImages().size < 1) {
                toast("请添加至少一张照片")
                return@setOnClickListener
            }
            loadingFinished()
        }
    }

    private fun loadingFinished() {
        val dto = ReceiptDto()
        // The order id comes from the launching intent, and a missing extra gives 0.
        dto.id = intent.getLongExtra("id", 0)
        dto.type = 2
        dto.receiptRemark = remark.text.toString()
        // Loading is shown here, and both the success and the error branches below hide it again.
        loading(true)
        val apiService = ApiServiceClient.apiService
        // Upload the images first, then submit the receipt with the returned image paths
        apiService.uploadOSSImages(
            1,
            imageBox.getAllImages()
                .filesToMultipartBodyParts()
        ).flatMap {
            // Any code other than 1000 becomes an error, so arriveOrder is skipped and the error
            // handler runs instead.
            if (it.code != 1000) throw IllegalStateException("图片上传失败")
            // The upload's data must be set on dto before toRequestBody builds the second request,
            // or the receipt would go out without images.
            dto.receiptImage = it.data
            apiService.arriveOrder(dto.toRequestBody())
        }.subscribeOn(Schedulers.io())
            .observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe({
                loading(false)
                // If the second response has any code other than 1000, loading is hidden and the
                // screen stays open, so the user can submit again.
                if (it.code == 1000) {
                    toast(it.message)
                    postEvent(EventMessage.EventState.DRIVER_ORDER_REFRESH, "")
                    finish()

                }
            }, {
                // Network failures and the upload error thrown above both end here, where loading
                // is hidden and no message is shown.
                loading(false)
            }).let {
                // The chain is tracked with the screen's other subscriptions so it can be disposed
                // together with them.
                addDisposable(it)
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker, a missing intent or another request code adds nothing.
        if (data != null && resultCode == Activity.RESULT_OK && requestCode == Constant.IMAGE_REQUEST_CODE) {
            val mSelected = Matisse.obtainPathResult(data)
            for (s in mSelected) {

                // The count is read again before each add, so every path's tag and type follow the
                // box's size at that moment.
                imageBox.addImageWithRealPathAndType(s, "tag" + imageBox.getCount(), imageBox.getCount())
            }
        }
    }
}
