/*
 * Lets a driver cancel an order: it loads the cancellation terms for the order id passed in the
 * intent, collects a reason and photos, uploads the photos and then submits the cancel request.
 * onCreate wires the listeners and calls getData. getData stores the result in cancelVo, which
 * cancelOrder later copies into the request. Picked images travel from the Matisse picker through
 * onActivityResult into imageBox, and cancelOrder reads them back from there.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import android.Manifest
import android.content.Intent
import android.os.Bundle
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
import com.valtabex.android.tutuyou.showHintDialog
import com.valtabex.tutuyou.core.dto.CancelDto
import com.valtabex.tutuyou.core.vo.CancelVo
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.PicassoEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_driver_cancel_order_activity.*

import me.zhouzhuo.zzimagebox.ZzImageBox

import org.jetbrains.anko.toast

class DriverCancelOrderActivity : BaseActionBarActivity() {

    /**
     * Set only by a successful getData; if the user submits before that, the price fields in the
     * request stay null.
     */
    private  var cancelVo: CancelVo? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driver_cancel_order_activity)
        setActionBarTitle("取消订单")

        setConfirmButtonOnClickListener("取消规则"){

        }
        confirm.setOnClickListener{
            cancelOrder()
        }

        imageBox.setOnImageClickListener(object : ZzImageBox.OnImageClickListener {
            override fun onImageClick(position: Int, url: String, realPath: String, realType: Int, iv: ImageView) {
            }

            override fun onDeleteClick(position: Int, url: String, realPath: String, realType: Int) {
                imageBox.removeImage(position)
            }

            override fun onAddClick() {
                // The subscriber gets true only when all three permissions are granted, and only
                // then is the picker opened; a refusal does nothing.
                addDisposable(mRxPermissions.request(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).subscribe {
                    if (it) {
                        // The picker allows up to nine JPEG, PNG or GIF images plus camera capture
                        // through the file provider authority, and it returns its result to
                        // onActivityResult under IMAGE_REQUEST_CODE.
                        Matisse.from(this@DriverCancelOrderActivity)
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
        })
        getData()
    }

    private fun getData() {
        // The order id comes from the "id" extra, defaulting to 0. The call runs on the io
        // scheduler, and the view is updated on the main thread.
        addDisposable(ApiServiceClient.apiService
            .getCancelCauseList(intent.getLongExtra("id",0))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A reply whose code is not 1000 is ignored without a message; only a stream error
                // shows the toast.
                if (it.code == 1000) {
                    cancelVo=it.data
                        //type 1不需要判断，2需要判断
                    if(it.data.type!=2){
                        expensesLayout.visibility= View.GONE
                        hintLayout.visibility= View.VISIBLE
                    }else{
                        expensesLayout.visibility= View.VISIBLE
                        hintLayout.visibility= View.GONE
                        price.text="￥"+it.data.price
                        deductPrice.text="￥"+it.data.deductPrice
                        // This shows the formula as text rather than computing it; for example,
                        // price 100 and ratio 0.1 display as "100*0.1".
                        ratio.text=""+it.data.price+"*"+it.data.ratio
                        text1.text="您已${it.data.time},给货主带来了不可挽回的损失"
                    }
                }

            }, {
                toast("获取取消规则失败")
            }))
    }

    private fun cancelOrder() {
         // A blank reason is checked before the image count, so a form with neither shows only the
         // reason message.
         if(cause.text.toString().isBlank()){
             toast("请填写取消原因")
             return
         }
          if(imageBox.allImages.isEmpty()){
              toast("请上传真实图片")
              return
          }
        var dto= CancelDto()
        dto.id=intent.getLongExtra("id",0)
        dto.cancel=cause.text.toString()
        dto.deductPrice=cancelVo?.deductPrice
        dto.price=cancelVo?.price
        dto.returnPrice=cancelVo?.returnPrice
        dto.type=2

        loading(true)
        val apiService = ApiServiceClient.apiService
        // The upload must finish first because its returned list becomes dto.images. A non-1000
        // upload code throws, which skips the cancel call and reaches the error handler, and that
        // handler only hides the loading indicator.
        addDisposable(apiService
            .uploadOSSImages(1, filesToMultipartBodyParts(imageBox.allImages))
            .flatMap {// 先上传图片
                    if (it.code != 1000) throw IllegalStateException("图片上传失败")
                    dto.images=it.data
                    apiService
                        .cancelOrder(dto.toRequestBody())
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loading(false)
                // Any other code just hides the loading indicator. On success, the refresh event
                // and the dialog run, and the activity closes when the dialog is dismissed.
                if (it.code == 1000) {
                    toast(it.message)
                    postEvent(EventMessage.EventState.DRIVER_ORDER_REFRESH, "")
                    showHintDialog(this,"您的申请已提交，请等待审核!"){
                        finish()
                    }
                }
            }, {
                loading(false)
            }))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && resultCode == RESULT_OK && requestCode == Constant.IMAGE_REQUEST_CODE) {
            Matisse.obtainPathResult(data).forEach {
                // The tag and type come from the current count, which grows with each add; with
                // two images already shown, the next one gets "tag2" and type 2.
                imageBox.addImageWithRealPathAndType(it, "tag" + imageBox.count, imageBox.count)
            }
        }
    }
}
