/*
 * Lets a user file an appeal on an order, with a text note and at least one picture as evidence.
 * Pictures come from a picker opened after a permission request, and they are collected in a
 * ZzImageBox. After the user confirms a dialog, appeal() uploads the pictures, then sends an
 * OrderAppealDto carrying the upload result. On success it posts a refresh event and closes the
 * screen, and each Rx subscription is passed to addDisposable.
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.filesToMultipartBodyParts
import com.valtabex.android.common.loading
import com.valtabex.android.common.toRequestBody
import com.valtabex.android.common.widget.easylayout.EasyConstraintLayout
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.showSimpleDialog
import com.valtabex.tutuyou.core.dto.OrderAppealDto
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.PicassoEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.zhouzhuo.zzimagebox.ZzImageBox
import org.jetbrains.anko.toast

/**
* 申诉
* */
class AppealActivity : BaseActionBarActivity() {
    /**
     * The order id is not read here; appeal() reads it from the launching intent's "id" extra.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appeal)
        setActionBarTitle("提起申诉")
        //图片选择器
        findViewById<ZzImageBox>(R.id.imageBox).setOnImageClickListener(object : ZzImageBox.OnImageClickListener {
            // Removing only drops the picture from the box, since nothing is uploaded until
            // submit.
            override fun onDeleteClick(position: Int, url: String, realPath: String, realType: Int) {
                findViewById<ZzImageBox>(R.id.imageBox).removeImage(position)
            }

            override fun onAddClick() {
                // The picker opens only when the request emits true for the three permissions
                // together; on false nothing happens.
                val disposable = mRxPermissions
                    .request(
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    .subscribe { granted ->
                        if (granted) {
                            // Up to 9 JPEG, PNG or GIF pictures can be chosen, or one can be taken
                            // with the camera through the given file provider authority; paths
                            // return in onActivityResult under IMAGE_REQUEST_CODE.
                            Matisse.from(this@AppealActivity)
                                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                                .maxSelectable(9)
                                .capture(true)
                                .captureStrategy(
                                    CaptureStrategy(
                                        true,
                                        "com.valtabex.android.tutuyou.fileprovider"
                                    )
                                )
                                .imageEngine(PicassoEngine())
                                .theme(R.style.Matisse_Dracula)
                                .forResult(Constant.IMAGE_REQUEST_CODE)
                        }
                    }
                addDisposable(disposable)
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
        // appeal() is passed to the dialog as its callback, so it runs only from there.
        findViewById<EasyConstraintLayout>(R.id.submit).setOnClickListener {
            showSimpleDialog(this@AppealActivity,"为避免给您带来不必要的损失,提交前请与司机确认实际情况,如果提交即认定订单取消,您确定要提交吗?","确定取消","再想想"){
                appeal()
            }

        }
    }
    /**
     * Runs two requests in sequence, an image upload and then the appeal itself, with a loading
     * indicator shown in between.
     */
    fun appeal(){
        var dto=OrderAppealDto()
        // A missing extra yields an id of 0.
        dto.id=intent.getLongExtra("id",0L)
        dto.type=1
        dto.content=findViewById<EditText>(R.id.content).text.toString()
        // The picture check runs before loading is shown, so an empty box only toasts. The text
        // content is not checked.
        if(findViewById<ZzImageBox>(R.id.imageBox).getAllImages().size<1){
            toast("请添加凭证")
            return
        }
        loading(this ,true)
        val apiService = ApiServiceClient.apiService
        apiService.uploadOSSImages(1, filesToMultipartBodyParts(findViewById<ZzImageBox>(R.id.imageBox).getAllImages()))
            .flatMap {
                // Code 1000 counts as success for both requests; the upload's data becomes
                // dto.images.
                if (it.code==1000){
                    dto.images=it.data
                    apiService.appeal(toRequestBody(dto))
                }else{
                    null
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loading(this,false)
                // USER_ORDER_REFRESH is posted before finish so listeners can reload the order
                // list.
                if(it.code==1000){
                    toast(it.message)
                    postEvent(EventMessage.EventState.USER_ORDER_REFRESH,"")
                    finish()
                }else{
                    toast(it.message)
                }
            },{
                // An error from either request ends up here and hides the loading indicator.
                toast("操作失败")
                loading(this,false)
            })?.let {
                addDisposable(
                    it
                )
            }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only picker results with data and RESULT_OK are used.
        if (data != null && resultCode == Activity.RESULT_OK && requestCode == Constant.IMAGE_REQUEST_CODE) {
            val result = Matisse.obtainPathResult(data)
            for (r in result) {
                // The count is read before each add, so three paths added to an empty box get tags
                // tag0, tag1, tag2 and types 0, 1, 2.
                findViewById<ZzImageBox>(R.id.imageBox).addImageWithRealPathAndType(r, "tag" + findViewById<ZzImageBox>(R.id.imageBox).getCount(), findViewById<ZzImageBox>(R.id.imageBox).getCount())
            }
        }
    }
}
