package com.valtabex.android.tutuyou.ui.driver.my.community

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.loading
import com.valtabex.android.common.toRequestBody
import com.valtabex.android.common.widget.GlideImageEngine
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.tutuyou.core.dto.NoticeDto
import com.maning.imagebrowserlibrary.MNImageBrowser
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.PicassoEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_new_community_bulletin.*
import me.zhouzhuo.zzimagebox.ZzImageBox
import org.jetbrains.anko.toast

/**
 * 发布公告
 */
class NewCommunityBulletinActivity : BaseActionBarActivity() {
    /**
     * Id of the notice being edited; it stays 0 for a new notice and is filled in by getData once
     * existing details load.
     */
    private var id: Long = 0

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_community_bulletin)
        setActionBarTitle("发布公告")
        // The "发布" confirm button runs release, which checks the form before submitting.
        setConfirmButtonOnClickListener("发布") {
            release()
        }
        imageBox.setOnImageClickListener(object : ZzImageBox.OnImageClickListener {
            override fun onDeleteClick(position: Int, url: String, realPath: String, realType: Int) {
                // Removes only the image at the tapped position; the rest of the box keeps its
                // order.
                imageBox.removeImage(position)
            }

            override fun onAddClick() {
                // The subscription is added with addDisposable; RxPermissions emits true only when
                // all three permissions are granted, otherwise nothing opens.
                addDisposable(mRxPermissions.request(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                    .subscribe {
                        if (it) {
                            // Opens the Matisse picker for up to 9 JPEG, PNG or GIF images, with
                            // camera capture through the file provider; the chosen paths come back
                            // in onActivityResult under Constant.IMAGE_REQUEST_CODE.
                            Matisse.from(this@NewCommunityBulletinActivity)
                                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF)) // 选择 mime 的类型
                                .maxSelectable(9) // 图片选择的最多数量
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


        // Loads an existing notice only when the activity was started with a non-zero "id" extra.
        getData()

    }

    //获取详情
    @SuppressLint("CheckResult")
    private fun getData() {
        // A missing extra reads as the default 0, so the screen stays in new-notice mode with an
        // empty form.
        if (intent.getLongExtra("id", 0) == 0.toLong()) {
            return
        }
        loading(this, true)
        addDisposable(ApiServiceClient.apiService.getNoticeDetails(intent.getLongExtra("id", 0))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ t ->
                loading(this, false)
                // Only code 1000 fills the form; any other code just hides the loading indicator.
                if (t.code == 1000) {
                    //id
                    id = t.data.id
                    //描述
                    content.setText(t.data.content)
                    //图片
                    val split = t.data.images.split(",")
                    // The images field is a comma-separated string, so "a.jpg,b.jpg" splits into
                    // two URLs that are loaded online here.
                    imageBox.setOnlineImageLoader(ZzImageBox.OnlineImageLoader { imgView, url -> url.loadImage(imgView) })
                    var imgList = arrayListOf<String>()
                    imgList.addAll(split)
                    // This listener replaces the one set in onCreate, so after details load,
                    // delete and add taps do nothing and a tap opens the full-screen browser.
                    imageBox.setOnImageClickListener(object : ZzImageBox.OnImageClickListener {
                        override fun onDeleteClick(position: Int, url: String, realPath: String, realType: Int) {
                        }

                        override fun onAddClick() {
                        }

                        override fun onImageClick(
                            position: Int,
                            url: String?,
                            realPath: String?,
                            realType: Int,
                            iv: ImageView
                        ) {
                            // The browser starts at the tapped position and pages through imgList,
                            // which holds the URLs split from the server string.
                            MNImageBrowser.with(this@NewCommunityBulletinActivity)
                                .setCurrentPosition(position)
                                .setImageEngine(GlideImageEngine())
                                .setImageList(imgList)
                                .setFullScreenMode(true)
                                .show(iv)
                        }

                    })
                    split.forEach {
                        imageBox.addImageOnline(it)
                    }
                }

            }, { t -> loading(this, false) }))
    }

    //提交
    @SuppressLint("CheckResult")
    private fun release() {
        // Whitespace-only text counts as empty and stops the submit before the loading indicator
        // is shown.
        if (content.text.toString().isBlank()) {
            toast("请填写内容")
            return
        }
        // At least one image is required, which also guarantees the joined string below is never
        // empty when its last character is cut off.
        if (imageBox.allImages.size < 1) {
            toast("请添加至少一张照片")
            return
        }
        loading(this, true)
        val dto = NoticeDto()
        // A loaded id is sent back unchanged, while 0 becomes null in the DTO.
        dto.id = if (id == 0.toLong()) {
            null
        } else {
            id
        }
        var stringBuilder: StringBuilder = StringBuilder()
        imageBox.allImages.forEach {
            stringBuilder.append(it).append(",")
        }
        // Each path is followed by a comma, and the last comma is dropped, so [a, b] gives "a,b,"
        // and then "a,b".
        dto.images= stringBuilder.toString().substring(0, stringBuilder.toString().length - 1)
        dto.content=content.text.toString()
        addDisposable(ApiServiceClient.apiService.addNotice(dto.toRequestBody())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ t ->
                loading(this, false)
                // The server message is shown whatever the result code is.
                toast(t.message)
                if (t.code == 1000) {
                    // On success, a NOTICE_REFRESH event is posted before the screen closes, so
                    // listeners can reload their lists.
                    postEvent(EventMessage.EventState.NOTICE_REFRESH,"")
                    finish()
                }
            }, { t ->
                loading(this, false)
                // This branch runs only on request errors; a response with a non-1000 code goes
                // through the first branch instead.
                toast("发布失败")
            }))

    }


    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful picker result with data is handled; a cancelled pick changes nothing.
        if (data != null && resultCode == Activity.RESULT_OK && requestCode == Constant.IMAGE_REQUEST_CODE) {
            val photos = Matisse.obtainPathResult(data)
            photos.forEach {
                // Each path is tagged with the box's current count, so with three images already
                // present the next path gets "tag3" and type 3.
                imageBox.addImageWithRealPathAndType(it, "tag${imageBox.count}", imageBox.count)
            }
        }
    }

}
