/*
 * Shows one cut-lock application, picked by the "id" intent extra, and lets the user withdraw it.
 * onCreate wires the back, call and cancel buttons and starts getData. getData fetches the details
 * on the IO scheduler and, on the main thread, fills the status banner, the review fields, the
 * tips image and the image box. cancelApplyCut sends a cancel request for the same id; when the
 * reply code is 1000 it closes the screen and posts a refresh event. Both requests show the
 * loading indicator while pending and hand their subscription to addDisposable.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.valtabex.android.common.base.BaseActivity
import com.valtabex.android.common.callPhone
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.getFormatDate
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.loading
import com.valtabex.android.common.widget.GlideImageEngine
import com.valtabex.android.tutuyou.App
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.tutuyou.core.enums.ScissorsLockStatus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.maning.imagebrowserlibrary.MNImageBrowser
import kotlinx.android.synthetic.main.activity_cut_lock_details.*
import me.zhouzhuo.zzimagebox.ZzImageBox
import org.jetbrains.anko.toast

class CutLockDetailsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cut_lock_details)
        back_layout.setOnClickListener { onBackPressed() }
        contactCustomerService.setOnClickListener {
            // If configVo or its phone is null, an empty string is passed to callPhone.
            callPhone(App.configVo?.phone?:"")
        }
        getData()
        cancelAppeal.setOnClickListener {
            cancelApplyCut()
        }
    }

    private fun getData() {
        loading(this,true)
        // A missing "id" extra makes the request use 0; cancelApplyCut reads the same extra, so
        // both calls target the same record.
        val disposable = ApiServiceClient.apiService
            .getCutLockDetails(intent.getLongExtra("id",0))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ entity ->
                loading(this, false)
                // The screen fields are filled only when the reply code equals 1000; any other
                // code just clears the loading indicator.
                if (entity.code == 1000) {
                    // Hint banner, review info and cancel button depend on the review status
                    when(entity.data.status){
                        // SHENHEZHONG is the only branch that shows cancelAppeal, and it hides
                        // both the review-time and refusal layouts.
                        ScissorsLockStatus.SHENHEZHONG -> {
                            hintLayout.visibility = View.VISIBLE
                            examineLayout.visibility = View.GONE
                            refuseLayout.visibility = View.GONE
                            hintImg.setBackgroundResource(R.mipmap.icon_hint_green)
                            hintText.setTextColor(resources.getColor(R.color.color_41cb))
                            hintText.text = "您的申请正在审核中"
                            cancelAppeal.visibility = View.VISIBLE
                        }
                        // WEITONGGUO shows both the review time and the refusal text, and hides
                        // the cancel button.
                        ScissorsLockStatus.WEITONGGUO -> {
                            examineLayout.visibility = View.VISIBLE
                            refuseLayout.visibility = View.VISIBLE
                            examineTime.text = entity.data.examineTime.getFormatDate()
                            refuse.text = entity.data.refuse
                            hintLayout.visibility = View.VISIBLE
                            hintImg.setBackgroundResource(R.mipmap.icon_hint_o)
                            hintText.setTextColor(resources.getColor(R.color.color_ff70))
                            hintText.text = "您的申请被驳回"
                            cancelAppeal.visibility = View.GONE
                        }
                        // YITONGGUO shows the review time but hides the refusal layout and the
                        // cancel button.
                        ScissorsLockStatus.YITONGGUO -> {
                            examineLayout.visibility = View.VISIBLE
                            refuseLayout.visibility = View.GONE
                            examineTime.text = entity.data.examineTime.getFormatDate()
                            hintLayout.visibility = View.VISIBLE
                            hintImg.setBackgroundResource(R.mipmap.icon_hint_blue)
                            hintText.setTextColor(resources.getColor(R.color.color_3985))
                            hintText.text = "您的申请已通过"
                            cancelAppeal.visibility = View.GONE
                        }
                    }
                    entity.data.tipsImage.loadImage(image)
                    // A one-item list, so the full-screen browser opens on the tips image alone at
                    // position 0.
                    val images = ArrayList<String>()
                    images.add(entity.data.tipsImage)
                    image.setOnClickListener {
                        MNImageBrowser.with(this)
                            .setCurrentPosition(0)
                            .setImageEngine(GlideImageEngine())
                            .setImageList(images)
                            .setFullScreenMode(true)
                            .show(image)
                    }
                    reason.text = entity.data.reason
                    remark.text = entity.data.remark
                    applyTime.text = entity.data.applyTime.getFormatDate()
                    // Clearing first keeps images from any earlier load from being repeated in the
                    // box.
                    imageBox.removeAllImages()
                    // A null, empty or whitespace-only images field leaves the box empty.
                    if(!entity.data.images.isNullOrBlank()){
                        // Comma-separated URLs, e.g. "a.jpg,b.jpg" gives two entries shown in that
                        // order.
                        val list = entity.data.images.split(",")
                        // Each online image is drawn through the same loadImage extension used for
                        // the tips image.
                        imageBox.setOnlineImageLoader { view, s -> s.loadImage(view) }
                        imageBox.setOnImageClickListener(object : ZzImageBox.OnImageClickListener {
                            override fun onAddClick() {

                            }

                            override fun onDeleteClick(
                                position: Int,
                                url: String,
                                realPath: String,
                                realType: Int
                            ) {

                            }

                            override fun onImageClick(
                                position: Int,
                                url: String?,
                                realPath: String?,
                                realType: Int,
                                iv: ImageView
                            ) {
                                // Opens the browser at the tapped image's position over a copy of
                                // the whole list, so the user can swipe between all attached
                                // images.
                                MNImageBrowser.with(this@CutLockDetailsActivity)
                                    .setCurrentPosition(position)
                                    .setImageEngine(GlideImageEngine())
                                    .setImageList(arrayListOf<String>().apply {
                                        addAll(list)
                                    })
                                    .setFullScreenMode(true)
                                    .show(iv)

                            }
                        })
                        for (url in list) {
                            imageBox.addImageOnline(url)
                        }
                    }
                }
            }, {
                // On a failed request only the loading indicator is cleared; no message is shown.
                loading(this, false)
            })
        addDisposable(disposable)
    }

    private fun cancelApplyCut() {
        loading(this,true)
        val disposable = ApiServiceClient.apiService
            .cancelApplyCut(intent.getLongExtra("id",0))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ entity ->
                if (entity.code == 1000) {
                    // The activity finishes first, then LOCK_ORDER_REFRESH is posted with an empty
                    // string payload.
                    finish()
                    postEvent(EventMessage.EventState.LOCK_ORDER_REFRESH,"")
                }
                // The server's message is shown whatever the reply code was.
                toast(entity.message)
                loading(this, false)
            }, {
                // A failed cancel request leaves the screen open with no message.
                loading(this, false)
            })
        addDisposable(disposable)
    }
}
